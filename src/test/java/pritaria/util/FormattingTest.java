/*
 * Pure JUnit checks with no Android runtime: each test calls one formatting helper directly and
 * compares the result with an exact string. The date cases are built from the current clock and a
 * Calendar in the default zone, so they hold whenever they run.
 */
package pritaria.util;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

import halo.android.pig.util.NumberUtilKt;
import pritaria.text.Formater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's date, size, duration and number formatting. */
public class FormattingTest {

    /**
     * Multiplying by 60_000L makes the product a long, so large minute counts cannot overflow int;
     * for example, 3 gives a time 180000 ms before now.
     */
    private static Date minutesAgo(int minutes) {
        return new Date(System.currentTimeMillis() - minutes * 60_000L);
    }

    @Test
    public void friendlyStringNamesRecentDays() {
        // A null date is shown as the placeholder "-" rather than throwing.
        assertEquals("-", DatesKm.friendlyString(null));
        // Three minutes back is well inside the recent window.
        assertEquals("刚刚", DatesKm.friendlyString(minutesAgo(3)));
        // Ten minutes in the future still counts as just now.
        assertEquals("刚刚", DatesKm.friendlyString(new Date(System.currentTimeMillis() + 9 * 60_000L)));

        Calendar cal = Calendar.getInstance();
        // On the first two days of a year the yesterday and day-before checks are skipped, so both
        // steps back stay within the current year.
        if (cal.get(Calendar.DAY_OF_YEAR) > 2) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
            // Fixing the hour and minute makes the expected text known; the seconds carried over
            // from now are not part of the output.
            cal.set(Calendar.HOUR_OF_DAY, 8);
            cal.set(Calendar.MINUTE, 5);
            assertEquals("昨天 08:05", DatesKm.friendlyString(cal.getTime()));
            cal.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("前天 08:05", DatesKm.friendlyString(cal.getTime()));
        }

        Calendar old = Calendar.getInstance();
        // A date years back falls through to the full date-time form; Calendar months are
        // zero-based, so MARCH prints as 03.
        old.set(2001, Calendar.MARCH, 4, 5, 6, 7);
        assertEquals("2001-03-04 05:06:07", DatesKm.friendlyString(old.getTime()));
    }

    @Test
    public void dataSizeUsesPowersOf1024() {
        // A negative size is shown as "-".
        assertEquals("-", Formater.Number.formatDataSize(-1));
        // 1023 is one below 1024, so it stays in whole bytes with no decimals.
        assertEquals("1023B", Formater.Number.formatDataSize(1023));
        // 1536 / 1024 = 1.5, printed with two decimals.
        assertEquals("1.50KB", Formater.Number.formatDataSize(1536));
        assertEquals("2.00MB", Formater.Number.formatDataSize(2L * 1024 * 1024));
        // Only the unit suffix is checked here.
        assertTrue(Formater.Number.formatDataSize(3L * 1024 * 1024 * 1024).endsWith("GB"));
    }

    @Test
    public void durationShowsHoursOnlyFromOneHour() {
        // 540 s is 9 min 0 s, and with no hour the output has two fields.
        assertEquals("09:00", Formater.Number.formatTimeAsHMS(540));
        // 3599 s is the largest value that still has no hour field.
        assertEquals("59:59", Formater.Number.formatTimeAsHMS(3599));
        // 3725 = 3600 + 2*60 + 5, so from one hour up the hours field appears.
        assertEquals("01:02:05", Formater.Number.formatTimeAsHMS(3725));
    }

    @Test
    public void decimalsRoundHalfUp() {
        // Built from a string, the value is exactly 1.235, so at scale 2 it is a true tie that
        // HALF_UP rounds up to 1.24.
        assertEquals("1.24", NumberUtilKt.format(new BigDecimal("1.235"), 2, RoundingMode.HALF_UP));
        // 2.5 at scale 0 is a tie that HALF_UP sends to 3.
        assertEquals("3", NumberUtilKt.format(new BigDecimal("2.5"), 0, RoundingMode.HALF_UP));
    }
}
