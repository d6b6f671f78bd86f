/*
 * Plays the live stream whose URL comes from a CourseSectionPublish and lays a LiveController
 * overlay over the player with a chat room, a message button, a flower button and an orientation
 * toggle. onCreate reads the publish object and codec from the intent, builds the player and
 * overlay in initViews, then joins the chat room and starts polling the viewer count through
 * mHandler. Player errors are retried twice through that same handler before a retry view appears.
 * The lifecycle methods pause, resume and stop the player, and onDestroy cancels every pending
 * handler callback before tearing down.
 */
package ucux.live.activity.livepush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.livepush.view.ILiveController;
import ucux.live.activity.livepush.view.LiveController;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.share.base.MediaStateView;

public class LivePushPlayActivity extends AppCompatActivity implements ILiveController {
    static final String TAG = "LivePushPlayActivity";


    Activity mActivity=this;

    @BindView(R2.id.grp_content_root)
    RelativeLayout mRootView;
    @BindView(R2.id.pl_video_view)
    PLVideoTextureView mPlayView;
    @BindView(R2.id.grp_loading)
    LinearLayout grpLoadingView;
    @BindView(R2.id.v_state)
    MediaStateView mLiveStateView;

    LiveController mLiveController;

    /**
     * 播放直播数据
     */
    String mPlayPath;
    CourseSectionPublish mPublish;
    int mCodec;

    /**
     * Packs the arguments under the "extra_data" and "mediaCodec" keys that onCreate reads back;
     * when no codec is supplied, onCreate falls back to software decoding.
     */
    public static Intent newIntent(Context context,CourseSectionPublish publish,int mediaCodec){
        Intent intent=new Intent(context,LivePushPlayActivity.class);
        intent.putExtra("extra_data",publish);
        intent.putExtra("mediaCodec",mediaCodec);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure ends in AppUtil.onActivityLoadError instead of a crash, including a
        // missing publish object, which makes initViews dereference null.
        try {
            super.onCreate(savedInstanceState);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_live_push_play);
            ButterKnife.bind(this);

            mPublish=(CourseSectionPublish) getIntent().getSerializableExtra("extra_data");
            mCodec=getIntent().getIntExtra("mediaCodec",AVOptions.MEDIA_CODEC_SW_DECODE);
            initViews();
            // mLiveController only exists once initViews has run initMenus, so the chat room can
            // only be joined after initViews.
            mLiveController.initDmManager(mPublish.ChatRoomID,mPublish.ChatST);
            // The first viewer-count request goes out after 100 ms; each later one is scheduled
            // from the previous response.
            updatePlayCnt(100);
            EventCenter.registerEventBus(this);
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this,ex);
        }
    }


    /**
     * initMenus creates mLiveController, which onCreate uses right after this method returns.
     */
    private void initViews(){
        initMenus();
        mLiveStateView.setRetryClickListener(retryClickListener);

        // The player shows grpLoadingView by itself while it buffers.
        mPlayView.setBufferingIndicator(grpLoadingView);
        AVOptions avOptions= LiveManager.createAVOptions(1, mCodec,true);
        mPlayView.setAVOptions(avOptions);
        //回调
        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setOnErrorListener(mOnErrorListener);
        mPlayView.setOnInfoListener(mInfoListener);

        // The URL is kept in mPlayPath so start and retry can both reopen the same stream.
        mPlayPath=mPublish.PublishUrl;
        start();
    }


    /**
     * start hides the state view, while retry shows a connecting message in it; otherwise both
     * reopen mPlayPath the same way.
     */
    private void start(){
        mLiveStateView.hide();
        mPlayView.setVideoPath(mPlayPath);
        mPlayView.start();
    }

    private void retry(){
        mLiveStateView.showLoadingContent("连接中...");
        mPlayView.setVideoPath(mPlayPath);
        mPlayView.start();
    }



    /**
     * The retry button on the error view uses start, so the state view is hidden at once; any
     * exception is shown to the user instead of being thrown.
     */
    private View.OnClickListener retryClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                start();
            }catch (Exception ex){
                AppUtil.showExceptionMsg(mActivity,ex);
            }
        }
    };


    /**
     * Both middle menu buttons share this listener, and it routes by the view ids set in
     * getMidControllerMenus; the flower button sends a fixed rose emoji as a chat message.
     */
    private View.OnClickListener menuClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id=v.getId();
                if(id==R.id.mc_live_msg){
                    mLiveController.onMsgButtonClick();
                }else if(id==R.id.mc_live_flower){
                    mLiveController.sendDmMessage("🌹");
                }

            }catch (Exception ex){
                ex.printStackTrace();
                AppUtil.showToast(v.getContext(),ex);
            }
        }
    };


    /**
     * The overlay's root view is added on top of the player inside mRootView, and its right button
     * gets the screen icon that onRightButtonClick handles.
     */
    private void initMenus() {
        mLiveController=new LiveController(this,this);
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_screen);
        mRootView.addView(mLiveController.mRootView);
    }

    @Override
    public void onCloseButtonClick() {
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {
        // Toggles the requested orientation: only an explicit landscape request switches to
        // portrait, and any other value switches to landscape.
        int orientation=getRequestedOrientation();
        if(orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result=true;
        // A touch that the overlay consumes through onSpaceClick is reported as handled; otherwise
        // the activity's default handling decides.
        if(!(result=mLiveController.onSpaceClick())){
            result=super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public List<ImageButton> getMidControllerMenus() {
        // The ids given to these buttons are the ones menuClickListener checks.
        List<ImageButton> list=new ArrayList<>(2);
        ImageButton ibMsg= LiveController.createControllerMenu(this,R.id.mc_live_msg, R.drawable.ic_live_menu_msg);
        ibMsg.setOnClickListener(menuClickListener);
        ImageButton ibFlower=LiveController.createControllerMenu(this,R.id.mc_live_flower,R.drawable.ic_live_menu_flower);
        ibFlower.setOnClickListener(menuClickListener);
        list.add(ibMsg);
        list.add(ibFlower);
        return list;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses while the screen is hidden and is started again in onResume.
        mPlayView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayView.start();
    }

    @Override
    protected void onDestroy() {
        // stop the play count polling and pending retries
        mHandler.removeCallbacksAndMessages(null);
        // Player and chat teardown share one try, so a failure in stopPlayback skips exitDm;
        // unregistering from the event bus has its own try so it always runs.
        try {
            super.onDestroy();
            mPlayView.stopPlayback();
            mLiveController.exitDm();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this,ex);
        }

        try {
            EventCenter.unregisterEventBus(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * mHandler runs both the viewer-count poll and the error retries. Each updatePlayCnt call
     * drops any pending poll first, so at most one poll is queued.
     */
    private Handler mHandler=new Handler();
    private void updatePlayCnt(long delayTime){
        mHandler.removeCallbacks(mPlayCntRunnable);
        mHandler.postDelayed(mPlayCntRunnable,delayTime);
    }

    private Runnable mPlayCntRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                // The response can arrive after the screen has closed, which is why onNext checks
                // isDestroyed before touching the overlay.
                LiveApi.getSectionPlayCntAsync(mPublish.SectionID)
                        .compose(new ApiScheduler<CourseSectionPlayCnt>())
                        .subscribe(new Subscriber<CourseSectionPlayCnt>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    e.printStackTrace();
                                    // When the request fails, a failure text replaces the count in
                                    // the overlay label.
                                    mLiveController.setPlayCntText("人数加载失败。");
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(CourseSectionPlayCnt cnt) {
                                if(cnt!=null&&!isDestroyed()){
                                    mLiveController.setPlayCntText(cnt.getLiveCntInfo());
                                    // Interval is in seconds, so an Interval of 30 schedules the
                                    // next poll in 30000 ms. If the call fails, returns null or
                                    // answers after the screen closed, no next poll is scheduled.
                                    updatePlayCnt(cnt.Interval*1000L);
                                }
                            }
                        });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };


    /**
     * mErrorRetryCnt counts automatic retries and goes back to 0 only once MAX_RETRY_CNT is
     * reached. mDelayTime is the step in milliseconds that each retry adds to the delay.
     */
    private int mErrorRetryCnt=0;
    private int MAX_RETRY_CNT=2;
    private int mDelayTime=100;

    /**
     * The error listener posts this runnable; retry shows the connecting message while the stream
     * is reopened.
     */
    private Runnable mRetryRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                retry();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };


    private PLOnInfoListener mInfoListener=new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            try {
                // Either code hides the state view, so the connecting message disappears once
                // playback reports it; every info event is logged.
                if(what==PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START||what==10002){
                    mLiveStateView.hide();
                }
                Log.d("直播播放",String.format("what=%d  extra=%d",what,extra));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };
    private PLOnErrorListener mOnErrorListener=new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // The delay grows with the count: the first error retries after 0 × 100 = 0 ms and the
            // second after 1 × 100 = 100 ms. The third finds the count at 2, resets it to 0 and
            // shows the error text with a retry button; only this branch returns true.
            if(mErrorRetryCnt<MAX_RETRY_CNT){
                // Removing any queued retry first keeps at most one pending.
                mHandler.removeCallbacks(mRetryRunnable);
                mHandler.postDelayed(mRetryRunnable,mErrorRetryCnt*mDelayTime);
                mErrorRetryCnt++;
                return false;
            }else{
                mErrorRetryCnt=0;
                String sErrorMsg=LiveBiz.INSTANCE.getLivePlayErrorMsg(errorCode);
                mLiveStateView.showRetryContent(sErrorMsg);
                return true;
            }
        }
    };
    /**
     * When the stream ends, a toast is shown and the screen closes.
     */
    private PLOnCompletionListener mOnCompletionListener=new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            AppUtil.showToast(mActivity,"播放结束。");
            finish();
        }
    };
}
