/*
 * Hands VoidController a camera detail with two recordings, at 0–10 and 30–40 minutes after T0,
 * inside a root view that holds the time bar and the date label. Each test then reports a bar move
 * that finishes at a chosen time. A listener records each play request as url@position and counts
 * invalidations, so every test reads the controller's decision from those two fields. setUp calls
 * setData before any bar move, and the gap and after-end cases depend on the segments being
 * ordered by start.
 */
package ucux.live.activity.monitor;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ucux.live.R;
import ucux.live.activity.monitor.timerbar.ScalableTimebarView;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraStreamSegment;

import static org.junit.Assert.assertEquals;

/** The camera monitor's recordings: a time picked on the time bar plays the recording that holds it. */
@RunWith(RobolectricTestRunner.class)
public class VoidControllerTest {

    /**
     * Base time in epoch milliseconds; every segment bound and probe time is T0 plus whole
     * multiples of MIN.
     */
    private static final long T0 = 1_700_000_000_000L;
    private static final long MIN = 60_000L;

    /**
     * One entry per onVoidStartPlay call, written as url@position so that a single list compare
     * checks both values.
     */
    private final List<String> played = new ArrayList<>();
    private int invalid;
    private VoidController controller;
    private ScalableTimebarView bar;

    /**
     * Builds a segment from startMin to endMin minutes after T0; for example, segment(0, 10, ...)
     * spans T0 to T0 + 600,000 ms.
     */
    private static CameraStreamSegment segment(long startMin, long endMin, String url) {
        CameraStreamSegment s = new CameraStreamSegment();
        s.SegStartDate = new Date(T0 + startMin * MIN);
        s.SegEndDate = new Date(T0 + endMin * MIN);
        s.NvrUrl = url;
        return s;
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        bar = new ScalableTimebarView(activity);
        // The views get the layout's ids, because the controller is handed only root and the
        // player view.
        bar.setId(R.id.my_timebar_view);
        TextView date = new TextView(activity);
        date.setId(R.id.tv_mtr_date);
        root.addView(bar);
        root.addView(date);
        controller = new VoidController(root, new PLVideoTextureView(activity));
        controller.setOnVoidMediaPlayerListener(new VoidController.OnVoidMediaPlayerListener() {
            @Override
            public void onVoidStartPlay(String videoUrl, long position, boolean needRefresh) {
                played.add(videoUrl + "@" + position);
            }

            @Override
            public void onVoidPlayInvalidate() {
                invalid++;
            }
        });
        CameraDetail detail = new CameraDetail();
        // Given out of order: the controller sorts them by start.
        detail.Segments = new ArrayList<>(Arrays.asList(segment(30, 40, "b.mp4"), segment(0, 10, "a.mp4")));
        controller.setData(detail);
    }

    @Test
    public void aTimeInsideARecordingPlaysItFromThatOffset() {
        // Only the third argument, the chosen time, matters here: 5 minutes falls inside a.mp4's 0
        // to 10.
        controller.OnBarMoveFinish(0, 0, T0 + 5 * MIN);
        // The position is the offset from the segment's start: (T0 + 5 min) - T0 = 300,000 ms.
        assertEquals(Arrays.asList("a.mp4@" + 5 * MIN), played);
    }

    @Test
    public void aTimeInAGapJumpsToTheNextRecording() {
        // 20 minutes lies in the gap between a.mp4's end at 10 and b.mp4's start at 30, so b.mp4
        // plays from position 0.
        controller.OnBarMoveFinish(0, 0, T0 + 20 * MIN);
        assertEquals(Arrays.asList("b.mp4@0"), played);
        // The bar is also moved to the start of the recording that was jumped to.
        assertEquals(T0 + 30 * MIN, bar.getCurrentTimeInMillisecond());
    }

    @Test
    public void aTimeAfterTheLastRecordingHasNothingToPlay() {
        // 50 minutes is past b.mp4's end at 40, so there is no play request and exactly one
        // invalidation.
        controller.OnBarMoveFinish(0, 0, T0 + 50 * MIN);
        assertEquals(0, played.size());
        assertEquals(1, invalid);
    }

    @Test
    public void aSingleRecordingSpansTheBar() {
        CameraDetail detail = new CameraDetail();
        detail.Segments = new ArrayList<>(Arrays.asList(segment(0, 10, "a.mp4")));
        // setData replaces the earlier two segments, and the bar then keeps a time set inside the
        // single one.
        controller.setData(detail);
        bar.setCurrentTimeInMillisecond(T0 + 5 * MIN);
        assertEquals(T0 + 5 * MIN, bar.getCurrentTimeInMillisecond());
    }
}
