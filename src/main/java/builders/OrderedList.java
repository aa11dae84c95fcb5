/*
 * An array-backed list that only appends and reads by index. Setting isReadOnly freezes it. EMPTY
 * is a shared instance that is frozen when the class loads, so no caller can fill it.
 */
package builders;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * A growable list that can be frozen: once isReadOnly is set, adding throws
 * UnsupportedOperationException.
 */
public final class OrderedList extends AbstractList {
    public static final OrderedList EMPTY = new OrderedList(0);

    static {
        EMPTY.isReadOnly = true;
    }

    public Object[] array;
    public int length;
    public boolean isReadOnly;

    public OrderedList(int initialCapacity) {
        array = new Object[initialCapacity];
    }

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        checkIsMutable();
        if (length == array.length) {
            // Doubles the capacity with a floor of 10, so a list created with capacity 0 can still
            // grow: 0 becomes 10, then 20, then 40.
            array = Arrays.copyOf(array, Math.max(length * 2, 10));
        }
        array[length++] = element;
        // Bumping modCount makes iterators inherited from AbstractList fail fast when the list is
        // added to during iteration.
        modCount++;
        return true;
    }

    @Override
    public Object get(int index) {
        // Checked against length, not array.length, so the spare slots past the last element are
        // never returned.
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return array[index];
    }

    public int getSize() {
        return length;
    }

    @Override
    public int size() {
        return length;
    }
}
