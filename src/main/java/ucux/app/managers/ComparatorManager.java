package ucux.app.managers;

import java.util.Comparator;
import java.util.Date;

import ucux.impl.DateComparator;
import ucux.impl.IDComparator;

/**
 * The orders of the app's lists.
 */
public class ComparatorManager {

    /**
     * Newest first, by id.
     */
    public static final Comparator<IDComparator> ID_DESC_COMPARATOR = new Comparator<IDComparator>() {
        @Override
        public int compare(IDComparator o1, IDComparator o2) {
            return Long.compare(o2.getComparatorID(), o1.getComparatorID());
        }
    };

    /**
     * By date: oldest first for items that say so (isAsc), newest first otherwise. An item
     * without a date sorts last.
     */
    public static final Comparator<DateComparator> dateComparator = new Comparator<DateComparator>() {
        @Override
        public int compare(DateComparator o1, DateComparator o2) {
            Date d1 = o1.getDate();
            Date d2 = o2.getDate();
            if (d1 == null || d2 == null)
                return d1 == null ? (d2 == null ? 0 : 1) : -1;
            int c = d1.compareTo(d2);
            return o1.isAsc() ? c : -c;
        }
    };
}
