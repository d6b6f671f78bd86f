/*
 * Base for fragments that play a video in a texture view; subclasses supply the layout and may
 * override the player options and the controller. The content view is created, bound and
 * initialised once and then reused. Playback starts in onResume when auto start is on, pauses in
 * onPause and stops when the view is destroyed. initPlayView attaches the buffering indicator,
 * options, controller and the completion, error and info listeners, while initViews only sets the
 * aspect ratio. startPlay either seeks within the current source or switches to a new one;
 * completion finishes the host activity and errors appear as toasts.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.core.ContentsKt;
import ucux.frame.util.AppUtil;
import ucux.live.R2;
import ucux.live.activity.livepush.view.PlayBackMediaController;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.live.manager.PlayerRotateInfoListener;

public abstract class BaseMediaPlayerFragment extends Fragment {
    @BindView(R2.id.mc_play_grp)
    protected ViewGroup mGrpPlay;
    @BindView(R2.id.mc_play_loading_view)
    View grpLoading;
    @BindView(R2.id.mc_play_view)
    protected PLVideoTextureView mPlayView;

    protected String playPath;
    protected View mRootView;

    /**
     * The constructor sets this true; while it is true, each onResume starts playback.
     */
    protected boolean mAutoStart = false;

    Toast mToast;

    public BaseMediaPlayerFragment() {
        mAutoStart = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created and bound only once; later calls return the same view, so player state set on
        // mPlayView carries over when the view is recreated.
        if (mRootView == null) {
            mRootView = onCreateContentView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, mRootView);
            initViews();
        }

        return mRootView;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        try {
            //onDestroyView里面将mRootView从parent中删除，防止重复add异常（加了第二次后，会显示在第一次加在的那个位置上）
            super.onDestroyView();
            // Stops playback before the cached root is detached from its parent; any exception in
            // this teardown is printed and shown as a toast instead of propagating.
            mPlayView.stopPlayback();
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showToast(getActivity(), "onDestroyView-Exception:" + ContentsKt.getFriendlyMessage(ex));
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Dropping the reference means a tip shown after the pause will not cancel a toast
            // shown before it.
            mToast = null;
            mPlayView.pause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            if (mAutoStart) {
                mPlayView.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void initViews() {
        mPlayView.setDisplayAspectRatio(1);
    }

    protected void initPlayView() {
        mPlayView.setBufferingIndicator(grpLoading);
        mPlayView.setAVOptions(createAVOptions());
        mPlayView.setMediaController(createMediaController());

        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setOnErrorListener(mOnErrorListener);
        mPlayView.setOnInfoListener(new PlayerRotateInfoListener(mPlayView));
    }

    protected AVOptions createAVOptions() {
        // Uses a zero cache buffer, live mode and the default codec setting; subclasses can
        // override this to use other options.
        int mediaCodecKey = LiveManager.getDefaultCodeEc();
        int cacheBufferDuration = 0;
        boolean isLive = true;
        return LiveManager.createAVOptions(cacheBufferDuration, mediaCodecKey, isLive);
    }

    protected IMediaController createMediaController() {
        return new PlayBackMediaController(getActivity(), false, false);
    }

    /**
     * For the same path it returns without touching the player when the position already equals
     * seekPoint, and otherwise seeks and starts. For a new path it stores the path, sets it as the
     * source and starts without applying seekPoint. playPath must not be null, because equals is
     * called on it.
     */
    public void startPlay(String playPath, long seekPoint) {
        if (playPath.equals(this.playPath)) {
            if (seekPoint == mPlayView.getCurrentPosition()) {
                return;
            }
            mPlayView.seekTo(seekPoint);
            mPlayView.start();
        } else {
            this.playPath = playPath;
            mPlayView.setVideoPath(playPath);
            mPlayView.start();
        }
    }

    int currentRotateDegree = 0;

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            onPlayCompleted();
        }
    };

    protected void onPlayCompleted() {
        showToastTips("Play Completed !");
        // Finishes the host activity once playback completes; subclasses override onPlayCompleted
        // to change this.
        getActivity().finish();
    }

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            String errMsg = LiveBiz.INSTANCE.getVideoPlayErrorMsg(errorCode);
            onPLMediaPlayerError(errorCode, errMsg);
            // Returning true reports the error as handled; the error code is first turned into a
            // message and passed to onPLMediaPlayerError.
            return true;
        }
    };

    protected void onPLMediaPlayerError(int errorCode, String errMsg) {
        showToastTips(errMsg);
    }

    private void showToastTips(final String tips) {
        // Runs on the UI thread and cancels any earlier toast, so a new tip replaces the previous
        // one instead of queuing behind it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

}
