/*
 * Plays one video on top of BaseMediaPlayerFragment, configured by newInstance arguments: a path,
 * an auto-start flag and a start position. onCreate reads the path and flag. initViews hands the
 * path to the player, links touches on the play area to the controller, and seeks to the stored
 * position. createMediaController builds a PlayBackMediaController whose screen button finishes
 * the host activity, and whose shown and hidden events go to the host if it implements
 * IMediaPlayerListener.
 */
package ucux.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pili.pldroid.player.IMediaController;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.base.BaseMediaPlayerFragment;
import ucux.live.activity.livepush.view.PlayBackMediaController;
import ucux.live.share.base.PlayViewGroupTouchListener;

public class MediaPlayFragment extends BaseMediaPlayerFragment {

    @BindView(R2.id.mc_play_grp)
    ViewGroup mPlayViewGroup;

    String    playPath;
    boolean   isAutoStartWithFirst;
    IMediaPlayerListener mediaPlayerListener;

    PlayBackMediaController mMediaController;

    public static MediaPlayFragment newInstance(String filePath, boolean isAutoStartWithFirst, long position) {
        MediaPlayFragment fragment = new MediaPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", filePath);
        bundle.putBoolean("extra_type", isAutoStartWithFirst);
        bundle.putLong("extra_data1", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface gets no visibility events. onDetach clears
        // the reference so no detached activity is called.
        if (activity instanceof IMediaPlayerListener) {
            mediaPlayerListener = (IMediaPlayerListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            playPath = getArguments().getString("extra_data");
            isAutoStartWithFirst = getArguments().getBoolean("extra_type", false);
        } else {
            // Without arguments, the path is null and auto-start is off.
            playPath = null;
            isAutoStartWithFirst = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaPlayerListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_media_player, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        initPlayView();

        mPlayView.setVideoPath(playPath);

        mPlayViewGroup.setOnTouchListener(new PlayViewGroupTouchListener(mPlayView, mMediaController));

        // Reading the arguments or seeking can throw, for instance when no arguments were set; the
        // error is only logged, so view setup still completes.
        try {
            long position = getArguments().getLong("extra_data1", 0);
            mPlayView.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IMediaController createMediaController() {
        // The screen button gets its own icon and closes the host. The shown and hidden listeners
        // forward controller visibility to the host.
        mMediaController = new PlayBackMediaController(getActivity(), false, false);
        mMediaController.setScreenButtonImageResource(R.drawable.mc_ic_gather);
        mMediaController.setOnScreenButtonClickListener(mFullScreenClickListener);
        mMediaController.setOnShownListener(onShownListener);
        mMediaController.setOnHiddenListener(onHiddenListener);
        return mMediaController;
    }

    /**
     * When the host is MediaPlayActivity, finishing it also returns the current position through
     * that activity's finish override.
     */
    private View.OnClickListener mFullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    private PlayBackMediaController.OnShownListener onShownListener = new PlayBackMediaController.OnShownListener() {
        @Override
        public void onShown() {
            // The listener is null when the host lacks the interface or the fragment is detached.
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onMediaControllerShow();
            }
        }
    };

    private PlayBackMediaController.OnHiddenListener onHiddenListener = new PlayBackMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onMediaControllerHide();
            }
        }
    };

    /**
     * Returns the player's raw position; MediaPlayActivity clamps negative values to 0.
     */
    public long getCurrentPlayPosition(){
        return mPlayView.getCurrentPosition();
    }

    /**
     * Implemented by the host to mirror controller visibility, as MediaPlayActivity does by
     * showing and hiding its nav bar.
     */
    public interface IMediaPlayerListener {
        void onMediaControllerShow();
        void onMediaControllerHide();
    }
}
