/*
 * Adds two optional listeners to the playback control bar and routes the base class's intercept
 * hooks to them. Each hook returns false when its listener is unset, so no click or seek is taken
 * over. When a listener is set, its result is returned as is. The shown and hidden interfaces only
 * re-declare the base ones under this class's name.
 */
package ucux.share.mediaplayer;

import android.content.Context;
import android.widget.SeekBar;

import ucux.live.activity.livepush.view.PlayBackMediaController;

/**
 * The control bar of {@link MediaPlayerFragment}: the playback bar, with listeners that may take over the play/pause
 * clicks and the seek bar's events (to keep a viewer from seeking past what was watched).
 */
public class MediaPlayerController extends PlayBackMediaController {

    public interface OnShownListener extends PlayBackMediaController.OnShownListener {
    }

    public interface OnHiddenListener extends PlayBackMediaController.OnHiddenListener {
    }

    private OnPauseResumeInterceptListener mPauseResumeListener;
    private MediaProgressInterceptListener mProgressListener;

    public MediaPlayerController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context, useFastForward, disableProgressBar);
    }

    public void setOnPauseResumeInterceptListener(OnPauseResumeInterceptListener listener) {
        mPauseResumeListener = listener;
    }

    public void setMediaProgressInterceptListener(MediaProgressInterceptListener listener) {
        mProgressListener = listener;
    }

    @Override
    protected boolean interceptPauseResume(boolean playing) {
        if (mPauseResumeListener == null) return false;
        // While playing, the click asks the pause hook; while paused, it asks the resume hook.
        return playing ? mPauseResumeListener.onInterceptPauseClick() : mPauseResumeListener.onInterceptResumeClick();
    }

    @Override
    protected boolean interceptSeek(SeekBar bar, int event, int progress, boolean fromUser) {
        if (mProgressListener == null) return false;
        switch (event) {
            case SEEK_START:
                return mProgressListener.onStartTrackingTouch(bar);
            case SEEK_STOP:
                return mProgressListener.onStopTrackingTouch(bar);
            // Any event other than SEEK_START and SEEK_STOP counts as a progress change, with
            // progress and fromUser passed on.
            default:
                return mProgressListener.onProgressChanged(bar, progress, fromUser);
        }
    }
}
