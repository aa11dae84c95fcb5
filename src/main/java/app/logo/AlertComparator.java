package app.logo;

import tuples.StatusPair;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts entries under alert ahead of the others. Each entry's first value is its key into
 * statuses.
 */
public final class AlertComparator implements Comparator {
    public final Map statuses;

    public AlertComparator(Map statuses) {
        this.statuses = statuses;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        StatusPair secondStatus = (StatusPair) statuses.get(((StatusPair) o2).first);
        // A missing status counts as not under alert.
        Boolean secondAlert = secondStatus != null && (Boolean) secondStatus.first;
        StatusPair firstStatus = (StatusPair) statuses.get(((StatusPair) o1).first);
        Boolean firstAlert = firstStatus != null && (Boolean) firstStatus.first;
        if (secondAlert.equals(firstAlert)) {
            return 0;
        }
        // Arguments are reversed, so true (alert) sorts before false. Equal flags return 0,
        // leaving their relative order to the sort.
        return secondAlert.compareTo(firstAlert);
    }
}
