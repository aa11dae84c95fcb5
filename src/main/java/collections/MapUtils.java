/*
 * Below 3, one spare slot is enough; otherwise the size is divided by 0.75 and one added: 12 gives
 * 17, and 3 gives 5.
 */
package collections;

public final class MapUtils {
    private MapUtils() {
    }

    /**
     * A hash map capacity that holds expectedSize entries at load factor 0.75 without rehashing.
     */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75F + 1.0F);
    }
}
