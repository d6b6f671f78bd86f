package ucux.share.mediaplayer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import ucux.live.R;

import static org.junit.Assert.assertEquals;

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
}
