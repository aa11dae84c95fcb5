/*
 * setOf keeps the first occurrence of each element in array order, so [b, a, b] gives [b, a]; the
 * array is left unchanged.
 */
package sets;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetHelper {
    private SetHelper() {
    }

    /**
     * A new set of the elements in array order; duplicates are kept once.
     */
    public static Set setOf(Object[] elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }
}
