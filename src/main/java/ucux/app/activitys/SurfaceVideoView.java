/*
 * Wraps VideoView so the screen learns of playback changes. The constructor puts its own prepared
 * and completion listeners on the superclass; these keep the prepared MediaPlayer and pass events
 * on to the caller's listeners, which the overridden setters only store. Start, pause, completion
 * and release each report the play state through notifyPlayState. setVolume and
 * setOnVideoSizeChangedListener act on the player kept at prepare time, so before a prepare or
 * after release a volume call does nothing and a size listener waits for the next prepare. The uri
 * kept by setVideoURI lets reOpen play the same video again.
 */
package ucux.app.activitys;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of the player screen: a VideoView that also reports play/pause changes, hands
 * on video size changes, sets the player's volume, and can be released and opened again.
 */
public class SurfaceVideoView extends VideoView {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private OnPlayStateListener mPlayStateListener;
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener;
    /**
     * Set on each prepare and cleared by release; while it is null, volume changes are dropped.
     */
    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    /**
     * True only between release and the next setVideoURI, which reOpen also calls.
     */
    private boolean mReleased = false;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass setter is called directly because the override below only stores the
        // caller's listener; without this wrapper, prepare events would never reach that listener.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // The size listener is attached on each prepare, since one set before the player
                // existed has nowhere else to go.
                if (mSizeChangedListener != null) {
                    mp.setOnVideoSizeChangedListener(mSizeChangedListener);
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion reports not playing before the caller's completion listener runs.
                notifyPlayState(false);
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * The media volume of the device as a fraction of its maximum (0 to 1).
     */
    public static float getSystemVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 7 of a maximum of 15 gives about 0.47; a maximum of 0 or less
        // returns 0 instead of dividing by it.
        return max <= 0 ? 0f : (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mPlayStateListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        mSizeChangedListener = l;
        // Stored for the next prepare, and also applied at once when a player is already prepared.
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnVideoSizeChangedListener(l);
        }
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            // Left and right channels get the same level.
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        mUri = uri;
        // Loading any uri, including the kept one from reOpen, clears the released flag.
        mReleased = false;
        super.setVideoURI(uri);
    }

    @Override
    public void start() {
        super.start();
        // Playing is reported as soon as start is called, not when frames begin.
        notifyPlayState(true);
    }

    @Override
    public void pause() {
        super.pause();
        notifyPlayState(false);
    }

    /**
     * Stops playback and frees the player; reOpen plays the same video again.
     */
    public void release() {
        stopPlayback();
        // Dropping the player makes setVolume a no-op until the video is prepared again.
        mMediaPlayer = null;
        mReleased = true;
        notifyPlayState(false);
    }

    public boolean isRelease() {
        return mReleased;
    }

    /**
     * Does nothing when no uri was ever set; otherwise it loads the kept uri again and starts it.
     */
    public void reOpen() {
        if (mUri != null) {
            setVideoURI(mUri);
            start();
        }
    }

    private void notifyPlayState(boolean isPlaying) {
        if (mPlayStateListener != null) {
            mPlayStateListener.onStateChanged(isPlaying);
        }
    }
}
