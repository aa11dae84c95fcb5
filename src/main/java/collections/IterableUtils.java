/*
 * A Collection reports its real size, while another iterable would need a full pass to count, so a
 * guess is used for it instead.
 */
package collections;

import java.util.Collection;

public final class IterableUtils {
    private IterableUtils() {
    }

    /**
     * The size of a Collection, else 10 as a capacity guess.
     */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
