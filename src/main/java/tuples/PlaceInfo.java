/*
 * A generic triple with untyped fields, so each reader must cast every field to the type the
 * writer stored.
 */
package tuples;

/**
 * The picked place of the city widget: (label, iso region code, city).
 */
public final class PlaceInfo {
    public final Object first;
    public final Object second;
    public final Object third;

    public PlaceInfo(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
