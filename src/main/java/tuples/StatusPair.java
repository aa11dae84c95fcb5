/*
 * An untyped pair shared by several uses, so the types that first and second hold depend on the
 * caller that built it.
 */
package tuples;

/**
 * Two values: a region as (iso, label), a region state as (Boolean alert, Long since epoch
 * seconds), a widget size as (width, height).
 */
public final class StatusPair {
    public final Object first;
    public final Object second;

    public StatusPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
