/*
 * Ascending comparators shared across the app for items that expose a sort number, two sort
 * numbers, or a date.
 */
package ucux.mgr.cpt;

import java.util.Comparator;
import java.util.Date;

/**
 * Shared ascending comparators.
 */
public class Comparators {

    public static final Comparator<ISnoCpt> SNO_CPT_ASC = new Comparator<ISnoCpt>() {
        @Override
        public int compare(ISnoCpt o1, ISnoCpt o2) {
            // Integer.compare avoids the overflow that subtracting the two numbers could give.
            return Integer.compare(o1.getCptSNO(), o2.getCptSNO());
        }
    };

    public static final Comparator<TwoSnoCpt> TWO_SNO_CPT_ASC = new Comparator<TwoSnoCpt>() {
        @Override
        public int compare(TwoSnoCpt o1, TwoSnoCpt o2) {
            int r = Integer.compare(o1.getFirstSnoValue(), o2.getFirstSnoValue());
            // The second number decides only ties in the first, e.g. (1,9) sorts before (2,0).
            return r != 0 ? r : Integer.compare(o1.getSecondSnoValue(), o2.getSecondSnoValue());
        }
    };

    /**
     * A null date sorts first.
     */
    public static final Comparator<IDateCpt> DATE_CPT_ASC = new Comparator<IDateCpt>() {
        @Override
        public int compare(IDateCpt o1, IDateCpt o2) {
            Date d1 = o1.getCptDate(), d2 = o2.getCptDate();
            // Two null dates compare equal.
            if (d1 == null || d2 == null) return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
            return d1.compareTo(d2);
        }
    };
}
