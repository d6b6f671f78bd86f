/*
 * Drives VoiceRecordHelper by calling the touch listener that bindRecordView puts on a plain View,
 * and records the order of its callbacks in events. Main-looper time only moves when the test
 * idles it, so the 3000 ms limit fires exactly when the test idles past it. Each scenario checks
 * that a recording ends with exactly one finish or cancel, whatever touches come after.
 */
package ucux.app.media.audio;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hold-to-talk button: a press records, the lift sends it or, above the button, cancels it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordHelperTest {

    /**
     * Shared by both scenarios and cleared between them, so each expected list covers only its own
     * press.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records only start, finish, cancel and fail; the volume, countdown and hint callbacks add
     * nothing, so they cannot change the expected lists.
     */
    private class Recorder implements VoiceRecordHelper.VoiceRecordStateCallback {
        public void notifyVolumeLevel(int level) { }
        public void notifyMillisUntilFinished(long millisUntilFinished, long maxMilliseconds) { }
        public void onRecordStart() { events.add("start"); }
        public void onRecordFinish(String audioDirPath, String fileName) { events.add("finish"); }
        public void onRecordCancel(String message) { events.add("cancel"); }
        public void onMoveUpToCancelHint() { }
        public void onReleaseToCancelHint() { }
        public void onRecordFail(Exception e) { events.add("fail"); }
    }

    private static void touch(View button, int action, float y) {
        // Calls the listener directly rather than dispatching; obtain takes down time 0, event
        // time 0, the action, x 10, y and meta state 0; a negative y lies above the button's top
        // edge.
        shadowOf(button).getOnTouchListener().onTouch(button, MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void aRecordingIsReportedOnceAsSentOrCancelled() {
        // External storage is reported mounted before any press.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View button = new View(RuntimeEnvironment.getApplication());
        VoiceRecordHelper helper = new VoiceRecordHelper(RuntimeEnvironment.getApplication());
        helper.setMaxMilliseconds(3000);
        helper.bindRecordView(button, new Recorder());

        // the time limit sends the recording; lifting the finger above the button later does not cancel it
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Four seconds passes the 3000 ms limit, so finish is reported before the lift; the later
        // lift at y -20 must not add a cancel.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        touch(button, MotionEvent.ACTION_UP, -20);
        assertEquals(Arrays.asList("start", "finish"), events);

        // a second finger cancels the recording; the first finger's lift does not send it
        events.clear();
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Two seconds stays under the limit, so the recording is still running when the second
        // finger comes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A pointer-down for pointer index 1: ACTION_POINTER_DOWN (5) OR'ed with 1 shifted left by
        // ACTION_POINTER_INDEX_SHIFT (8) gives 261.
        touch(button, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10);
        // A lift inside the button would normally send; here it adds nothing, because the second
        // finger has already cancelled.
        touch(button, MotionEvent.ACTION_UP, 10);
        assertEquals(Arrays.asList("start", "cancel"), events);
    }
}
