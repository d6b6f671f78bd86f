/*
 * Drives the static, key-based count-down timer on Robolectric's main looper, advancing its clock
 * by a set time and checking what each callback recorded. One test checks the tick and finish
 * sequence. Another checks that a second start under a running key keeps the running timer but
 * hands its finish to the new callback. The last checks that removing a key silences its timer.
 */
package andme.core.content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The keyed count-down timer the login screen runs for its verify code. */
@RunWith(RobolectricTestRunner.class)
public class AMCountDownTimerManagerTest {

    private static class Recorder implements AMCountDownTimerManager.Callback {
        final List<Long> ticks = new ArrayList<>();
        int finished;

        @Override
        public void onTick(long millisUntilFinished, long total, long interval) {
            // Stores ticks as whole intervals left: with 3000 ms and a 1000 ms interval, the first
            // tick is 3000 / 1000 = 3.
            ticks.add(millisUntilFinished / interval);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    }

    @Test
    public void ticksEverySecondThenFinishesOnce() {
        Recorder r = new Recorder();
        AMCountDownTimerManager.start("13800000000", 3000L, 1000L, r);
        // Five seconds of looper time covers the whole three-second count, so the finish must
        // already have come.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(r.ticks.size() >= 2);
        assertEquals(Long.valueOf(3), r.ticks.get(0));
        assertEquals(1, r.finished);
    }

    @Test
    public void aSecondStartUnderTheSameKeyTakesOverTheRunningTimer() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        AMCountDownTimerManager.start("k", 3000L, 1000L, first);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        AMCountDownTimerManager.start("k", 60_000L, 1000L, second);
        // Three more seconds puts the clock 4.1 s past the first start. That is beyond the first
        // timer's 3 s end but far short of the 60 s asked by the second start, so a finish on the
        // second callback can only come from the first timer.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The running 3 s timer keeps its length: the new callback gets its finish.
        assertEquals(0, first.finished);
        assertEquals(1, second.finished);
    }

    @Test
    public void removedTimerNoLongerReports() {
        Recorder r = new Recorder();
        AMCountDownTimerManager.start("gone", 3000L, 1000L, r);
        // The timer is removed before the looper runs, so no tick or finish may reach the
        // callback.
        AMCountDownTimerManager.remove("gone");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, r.finished);
        assertTrue(r.ticks.isEmpty());
    }
}
