package ucux.share.mediaplayer;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import ucux.live.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player screen plays the url its link names, and hides TV casting while a cast-gated act is pending. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private MediaPlayerActivity open(String query) {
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
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screencast).getVisibility());
    }

    @Test
    public void aRepeatingCastActHidesTheCastButton() throws Exception {
        File video = dir.newFile("clip.mp4");
        String acts = "[{\"CondType\":3,\"Repeat\":true}]";
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()) + "&businessparams=" + Uri.encode(acts));

        assertEquals(View.GONE, activity.findViewById(R.id.screencast).getVisibility());
    }

    /** A link that forbids seeking ahead but gives no limit (-1, as a plain url does): a drag on the bar still seeks. */
    @Test
    public void withoutALimitADragStillSeeks() throws Exception {
        File video = dir.newFile("clip.mp4");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()) + "&unforward=1");
        ShadowLooper.idleMainLooper();

        MediaPlayerFragment f = (MediaPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        SeekBar bar = findSeekBar(activity.getWindow().getDecorView());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertTrue(f.getCurrentPlayPosition() >= 60);
    }

    /** The video cannot be opened at first; once it is there, the retry button plays it. */
    @Test
    public void retryAfterAFailedOpenPlays() throws Exception {
        File video = new File(dir.getRoot(), "late.mp4");
        MediaPlayerActivity activity = open("url=" + Uri.encode(video.getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        MediaPlayerFragment f = (MediaPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        View retry = activity.findViewById(R.id.actionRetryView);
        assertEquals(View.VISIBLE, retry.getVisibility());

        assertTrue(video.createNewFile());
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(f.isMediaPlaying());
    }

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
