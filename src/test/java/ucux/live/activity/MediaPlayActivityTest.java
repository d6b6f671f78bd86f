/*
 * Builds MediaPlayActivity through its newIntent with a file path, a title and a start offset of
 * 5000 ms, then advances the main looper to move play time on. The first test checks that the
 * fragment's position starts within 500 ms after the offset. It then checks that, after 3 s of
 * looper time, finish() sets RESULT_OK with the position under "extra_data". The second test
 * recreates the activity before finishing and requires the returned position to be at least the
 * offset.
 */
package ucux.live.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recorded course playback: the player starts at the given offset, plays, and hands the position back on leaving. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void playsFromTheOffsetAndReturnsThePositionReached() throws Exception {
        // The rule gives an empty file named .mp4 that exists on disk and deletes it after the
        // test.
        File video = dir.newFile("section1.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = MediaPlayActivity.newIntent(host, video.getAbsolutePath(), "Section 1", 5_000L);

        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        MediaPlayActivity activity = controller.get();
        // Runs the posted start work so the player has sought to the offset before its position is
        // read.
        ShadowLooper.idleMainLooper();
        long start = activity.fragment.getCurrentPlayPosition();
        assertTrue("starts at the offset, not at 0: " + start, start >= 5_000L && start < 5_500L);

        // 3 s of looper time added to the 5000 ms offset give the 8000 to 9000 ms window checked
        // below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is returned when the extra is missing; it falls outside the window, so a missing
        // result fails the check.
        long position = shadowOf(activity).getResultIntent().getLongExtra("extra_data", -1);
        assertTrue("position " + position + " is past the offset by the time played", position >= 8_000L && position < 9_000L);
    }

    @Test
    public void returnsThePositionAfterTheScreenIsRecreated() throws Exception {
        File video = dir.newFile("section2.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = MediaPlayActivity.newIntent(host, video.getAbsolutePath(), "Section 2", 5_000L);

        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        // recreate() destroys and rebuilds the activity, so controller.get() after it returns the
        // new instance, which must still hold the offset from its intent.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MediaPlayActivity activity = controller.get();
        activity.finish();

        long position = shadowOf(activity).getResultIntent().getLongExtra("extra_data", -1);
        // 5000 is the offset passed in; a result below it means the rebuilt player lost the
        // starting position.
        assertTrue("the recreated player hands back " + position + ", not its position", position >= 5_000L);
    }
}
