/*
 * Shows ADDialog with RxJava's computation scheduler swapped for a TestScheduler, so the countdown
 * advances only when tick moves that clock. tick also drains the main looper and returns the
 * countdown label, while the listener counts close calls. The hooks are installed before show and
 * reset after each test, so later tests get the real schedulers.
 */
package ucux.mdl.common.ad;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import ucux.entity.common.AD;
import ucux.mdl.common.R;

import static org.junit.Assert.assertEquals;

/** The opening ad dialog: it counts down at least three seconds and closes at the end, or at once on skip. */
@RunWith(RobolectricTestRunner.class)
public class ADDialogTest {

    private final TestScheduler clock = new TestScheduler();
    private int closes;
    private ADDialog dialog;

    @Before
    public void show() {
        // Timers on the computation scheduler now fire only when clock is advanced.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Work scheduled on io runs at once, in place.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AD ad = new AD();
        // Asks for 1 second; the expected start at 3s shows that a shorter time is raised.
        ad.setAutoCloseTime(1);
        dialog = new ADDialog(activity, ad, new ADDialog.ADDialogListener() {
            @Override
            public void onADClickListener(ADDialog parent, boolean isHandle) {
            }

            @Override
            public void onADCloseListener(ADDialog parent) {
                closes++;
            }
        });
        dialog.show();
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    private String tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return ((TextView) dialog.findViewById(R.id.cdtTV)).getText().toString();
    }

    @Test
    public void countsDownFromThreeAndClosesAtZero() {
        // tick(0) only drains the looper and shows the starting label.
        assertEquals("3s", tick(0));
        // After 2 seconds, 1 second is left and nothing has closed yet.
        assertEquals("1s", tick(2));
        assertEquals(0, closes);
        // The third second reaches 0s and closes exactly once.
        assertEquals("0s", tick(1));
        assertEquals(1, closes);
    }

    @Test
    public void skipClosesOnceAndStopsTheCountdown() {
        tick(1);
        dialog.findViewById(R.id.skipGrp).performClick();
        assertEquals(1, closes);
        // Ten more seconds pass well beyond where the countdown would have ended, and the count
        // staying at 1 shows no second close.
        tick(10);
        assertEquals(1, closes);
    }
}
