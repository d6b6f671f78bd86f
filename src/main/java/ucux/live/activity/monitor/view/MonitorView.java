package ucux.live.activity.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The camera monitor's player: plays the live stream, or a recording from a position, and keeps
 * its place across pause and resume.
 */
public class MonitorView extends FrameLayout {

    private final PLVideoTextureView mPlayView;
    private String mPath;
    private boolean mWasPlaying;

    public MonitorView(Context context) {
        this(context, null);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayView = new PLVideoTextureView(context);
        addView(mPlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PLVideoTextureView getPlayView() {
        return mPlayView;
    }

    public void setMediaController(IMediaController controller) {
        mPlayView.setMediaController(controller);
    }

    /**
     * @param isLive live streams play with no start position; recordings start at position (ms)
     */
    public void startPlay(String path, boolean isLive, long position) {
        mPath = path;
        mPlayView.stopPlayback();
        AVOptions options = new AVOptions();
        // 1 marks a live stream, 0 a recording, as in LiveManager.
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, isLive ? 1 : 0);
        if (!isLive && position > 0) options.setInteger(AVOptions.KEY_START_POSITION, (int) position);
        mPlayView.setAVOptions(options);
        mPlayView.setVideoPath(path);
        mPlayView.start();
    }

    public void onResume() {
        if (mWasPlaying && mPath != null) mPlayView.start();
        mWasPlaying = false;
    }

    public void onPause() {
        mWasPlaying = mPlayView.isPlaying();
        if (mWasPlaying) mPlayView.pause();
    }

    public void onDestroy() {
        mPlayView.stopPlayback();
    }
}
