/*
 * Builds new collections from any Iterable: a list copy, a de-duplicated set that keeps order, and
 * a sorted copy made from the list copy. The input is never changed.
 */
package collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A new list of the elements in iteration order.
     */
    public static List toList(Iterable iterable) {
        // Presized to the collection's size, or to 10 for a plain iterable, so copying a
        // collection never resizes.
        ArrayList list = new ArrayList(IterableUtils.collectionSizeOrDefault(iterable));
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }

    /**
     * A new set of the elements, keeping the order they first appear in.
     */
    public static Set toSet(Iterable iterable) {
        // A repeated element stays where it first appeared: [3, 1, 3] gives [3, 1].
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : iterable) {
            set.add(element);
        }
        return set;
    }

    /**
     * A new list of the elements sorted by comparator; the sort is stable.
     */
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        List list = toList(iterable);
        // Sorting the copy leaves the caller's iterable in its own order; List.sort keeps equal
        // elements in input order.
        list.sort(comparator);
        return list;
    }
}
