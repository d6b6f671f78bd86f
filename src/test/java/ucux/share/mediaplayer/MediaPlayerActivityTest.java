package ucux.share.mediaplayer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import ucux.live.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player screen plays the url its link names, and hides TV casting while a cast-gated act is pending. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Rule
    public final TestServer server = new TestServer();

    /** Counts the act style requests; the server never answers them. */
    private final AtomicInteger styleRequests = new AtomicInteger();

    /**
     * Installs the never-answering dispatcher and returns the URL of /style on this server; it
     * must run before open so that the act's request reaches it.
     */
    private String silentStyleUrl() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/style")) return new MockResponse().setResponseCode(404);
                // The counter is atomic because the dispatcher runs on the server's thread while
                // the test reads it on its own.
                styleRequests.incrementAndGet();
                // NO_RESPONSE keeps the connection open without a reply, so the client's request
                // can end only by its own timeout.
                return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
            }
        });
        return server.url("/style").toString();
    }

    private MediaPlayerActivity open(String query) {
        // The query is appended as given, so callers encode parameter values with Uri.encode.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ucux://mediaplayer?" + query));
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void playsTheUrlOfTheLinkWithCastingOffered() throws Exception {
        File video = dir.newFile("clip.mp4");
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()) + "&title=Clip");

        MediaPlayerFragment f = (MediaPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        assertEquals(video.getAbsolutePath(), f.getDataUrl());
        // With no acts the screencast button is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screencast).getVisibility());
    }

    @Test
    public void aRepeatingCastActHidesTheCastButton() throws Exception {
        File video = dir.newFile("clip.mp4");
        // CondType 3 with Repeat true is enough to hide the cast button; the act gives no time and
        // no request.
        String acts = "[{\"CondType\":3,\"Repeat\":true}]";
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()) + "&businessparams=" + Uri.encode(acts));

        assertEquals(View.GONE, activity.findViewById(R.id.screencast).getVisibility());
    }

    /** A link that forbids seeking ahead but gives no limit (-1, as a plain url does): a drag on the bar still seeks. */
    @Test
    public void withoutALimitADragStillSeeks() throws Exception {
        File video = dir.newFile("clip.mp4");
        // The shadow retriever reports a 120,000 ms duration for this path, so the player has a
        // length even though the file is empty.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()) + "&unforward=1");
        ShadowLooper.idleMainLooper();

        MediaPlayerFragment f = (MediaPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        SeekBar bar = findSeekBar(activity.getWindow().getDecorView());
        // The listener is called directly with fromUser true, as a drag would; progress 500 on the
        // 120 s video must move playback to at least 60, so the missing limit does not block the
        // jump.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertTrue(f.getCurrentPlayPosition() >= 60);
    }

    /** The video cannot be opened at first; once it is there, the retry button plays it. */
    @Test
    public void retryAfterAFailedOpenPlays() throws Exception {
        // The file is not created yet, so the first open fails and the retry view must be visible.
        File video = new File(dir.getRoot(), "late.mp4");
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        MediaPlayerFragment f = (MediaPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        View retry = activity.findViewById(R.id.actionRetryView);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // createNewFile returns true only if the file did not exist, confirming the first open
        // really lacked it.
        assertTrue(video.createNewFile());
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(f.isMediaPlaying());
    }

    /** The play-event act's style request does not answer within its 1 s timeout: the act runs and the loading goes. */
    @Test
    public void aStyleRequestPastItsTimeoutHidesTheLoading() throws Exception {
        File video = dir.newFile("clip.mp4");
        // The act's 1 s RequestTimeOut is what lets the loading dialog close while the server
        // stays silent.
        String acts = "[{\"CondType\":2,\"MotionType\":0,\"NeedRequest\":true,\"RequestTimeOut\":1,\"RequestUrl\":\"" + silentStyleUrl() + "\"}]";
        open("url=" + Uri.encode(video.getAbsolutePath()) + "&businessparams=" + Uri.encode(acts));
        // The loading dialog must already be showing when open returns, before the timeout has
        // passed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Polls in real time until the dialog is dismissed.
        TestServer.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    /** A stop act at 1 s whose style request is still pending asks for it once, not again on each one-second tick. */
    @Test
    public void aPendingStopActRequestsItsStyleOnce() throws Exception {
        File video = dir.newFile("clip.mp4");
        // RequestTimeOut 30 keeps the first request pending for the whole test, so a second
        // request could not come from the first one ending.
        String acts = "[{\"CondType\":3,\"Time\":1,\"NeedRequest\":true,\"RequestTimeOut\":30,\"RequestUrl\":\"" + silentStyleUrl() + "\"}]";
        open("url=" + Uri.encode(video.getAbsolutePath()) + "&businessparams=" + Uri.encode(acts));
        // Advancing the looper two seconds passes the act's 1 s time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        TestServer.await(() -> styleRequests.get() > 0);
        // Waits 3.5 s so that repeated requests, if made, would reach the server before the count
        // is checked.
        Thread.sleep(3500);
        assertEquals(1, styleRequests.get());
    }

    /**
     * Searches the view tree depth first and returns the first SeekBar found, or null if there is
     * none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
