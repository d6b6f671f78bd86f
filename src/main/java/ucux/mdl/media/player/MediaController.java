package ucux.mdl.media.player;

import android.view.View;

/**
 * The controls shown over a {@link MediaPlayer}: play/pause, position and seeking. Java, so that Kotlin
 * callers read the player's state in property form (playerView.isPlaying, duration, currentPosition).
 */
public interface MediaController {

    /**
     * What the controls drive.
     */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        int getBufferPercentage();

        boolean isPlaying();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void stopPlayback();
    }

    void hide();

    void setEnabled(boolean isEnable);

    void show();

    void show(int delay);

    void setMediaPlayer(MediaPlayerControl ctrl);

    void setAnchorView(View view);

    boolean isShowing();
}
