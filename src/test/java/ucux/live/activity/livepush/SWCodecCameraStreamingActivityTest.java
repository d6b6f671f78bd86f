/*
 * Starts the software-codec streaming screen with a publish record and checks its streaming flag
 * and state label, first after setup and then after a pause. The launch intent is built from a
 * plain host activity. The main looper is drained after each step, so any work the screen posted
 * there has run before the asserts.
 */
package ucux.live.activity.livepush;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ucux.live.bean.temp.CourseSectionPublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Broadcasting a live section: the camera stream goes out to the section's publish url once ready, and ends on leaving. */
@RunWith(RobolectricTestRunner.class)
public class SWCodecCameraStreamingActivityTest {

    @Test
    public void streamsToThePublishUrlAndStopsWhenPaused() {
        // newIntent needs a Context, and a plain set-up Activity serves as one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseSectionPublish publish = new CourseSectionPublish();
        publish.SectionID = 7;
        // A loopback rtmp address: the test checks only the screen's own state, never that a peer
        // received anything.
        publish.PublishUrl = "rtmp://127.0.0.1:1935/live/section-7";

        ActivityController<SWCodecCameraStreamingActivity> controller = Robolectric.buildActivity(
                SWCodecCameraStreamingActivity.class, SWCodecCameraStreamingActivity.newIntent(host, publish)).setup();
        SWCodecCameraStreamingActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.mIsStreaming);
        assertEquals("直播中", activity.tvState.getText().toString());

        // Only pause is called, with no stop or destroy, and that alone must end the stream and
        // switch the label.
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.mIsStreaming);
        assertEquals("直播已结束", activity.tvState.getText().toString());
    }
}
