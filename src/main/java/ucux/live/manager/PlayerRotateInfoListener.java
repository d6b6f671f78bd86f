package ucux.live.manager;

import android.view.View;

import com.pili.pldroid.player.PLOnInfoListener;

/**
 * Turns the player view when the stream reports that its video is rotated.
 */
public class PlayerRotateInfoListener implements PLOnInfoListener {

    /** The player's info code for a rotation change; extra is the angle in degrees. */
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    private final View mPlayView;

    public PlayerRotateInfoListener(View playView) {
        mPlayView = playView;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            mPlayView.setRotation((360 - extra) % 360);
        }
    }
}
