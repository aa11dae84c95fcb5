/*
 * One shared empty list; Collections.emptyList throws on any attempt to add to it.
 */
package collections;

import java.util.Collections;
import java.util.List;

/**
 * Holds the shared, immutable empty list.
 */
public final class EmptyListHolder {
    public static final List INSTANCE = Collections.emptyList();

    private EmptyListHolder() {
    }
}
