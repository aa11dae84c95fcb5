/*
 * removeLast throws IndexOutOfBoundsException on an empty list, because it asks for index -1.
 */
package collections;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Removes and returns the last element.
     */
    public static Object removeLast(List list) {
        return list.remove(list.size() - 1);
    }
}
