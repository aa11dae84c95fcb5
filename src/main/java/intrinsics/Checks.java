package intrinsics;

public final class Checks {
    private Checks() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
