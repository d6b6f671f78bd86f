/*
 * Runs a full-screen camera monitor screen. It reads gid and cid from the launch URI, fetches
 * camera details and plays the stream in a MonitorView, while the header, action and playback
 * controllers report user actions through one shared Monitor.Listener. Before playback it checks
 * the network type and may ask the user to confirm. It subtracts locally cached played minutes
 * from the server's remaining minutes to schedule a dialog for when they run out. On destroy it
 * adds this session's minutes to the cache and posts the total, clearing the cache only after the
 * server accepts it.
 */
package ucux.live.activity.monitor;

import andme.core.content.AMNetworkChangedReceiver;
import andme.lang.IgnoreException;
import andme.lang.StringsKm;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.arch.exception.UxException;
import ucux.core.api.biz.SnsBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.common.FuncControl;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.live.R;
import ucux.live.activity.monitor.view.MonitorView;
import ucux.live.api.LiveApi;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraDisplay;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * Implements the network listener so AMNetworkChangedReceiver.registerReceiver can call back into
 * this activity.
 */
public class MonitorActivity extends BaseActivityWithSkin implements AMNetworkChangedReceiver.OnNetworkChangedListener, CancelAdapt {
    Activity mActivity = this;

    FrameLayout mRootView;

    Monitor.HeaderManager mHeaderManager;

    private MonitorController mMonitorCtr;

    Monitor.ActionManager mActionManager;

    VoidController mVoidController;

    private MonitorView mMonitorView;

    private CameraDetail mCameraDetail;

    private Subscription mTimerSubs;

    Subscription mRemainSubs;

    private long mGid, mCid;

    private boolean isLiveState = true;

    /**
     * Long.MAX_VALUE means playback timing never started; savePlayTimeAsync then gets a negative
     * gap and saves nothing. initByData replaces it with the current time.
     */
    private long mPlayedStartTime = Long.MAX_VALUE;

    private boolean mIsFuncControl = false;

    /**
     * Server RemainMinutes minus minutes cached locally and not yet accepted by the server; set in
     * prepareForStart.
     */
    private int mRemainMinutes = 0;

    BroadcastReceiver mNetReceiver;

    /**
     * Keeps the network receiver from being registered twice when initByData runs again.
     */
    boolean isRegisterNetReceiver = false;

    /**
     * Starts at -1; onNetworkChanged reports a change only when the newly read type differs from
     * this value.
     */
    int lastNetType = -1;

    SweetAlertDialog mNetAlert;

    /**
     * Each branch guarded by this flag (controller listeners, ActionManager, VoidController) runs
     * only when it is true; while it is false, mActionManager and mVoidController stay null.
     */
    private boolean isPrdVersion = false;

    /**
     * Builds a router URI from UriBiz.genUriString("nvr", "/detail") with gid and cid as query
     * parameters, which onCreate reads back.
     */
    public static Intent newIntent(long cid, long gid) {
        String uri = UriBiz.genUriString("nvr",
                "/detail")
                .append("?").append("gid").append("=").append(gid)
                .append("&").append("cid").append("=").append(cid)
                .toString();
        return UxRouter.toUxIntent(Uri.parse(uri));
    }

    private static final String TAG = "MonitorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            //根据gid取摄像头详细信息
            final Uri data = getIntent().getData();
            if (data != null) {
                try {
                    // If gid fails to parse, cid is not parsed either; the exception is only
                    // logged and both ids keep their field default of 0.
                    mGid = Long.parseLong(data.getQueryParameter("gid"));
                    mCid = Long.parseLong(data.getQueryParameter("cid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Caught by the outer catch, which passes it to AppUtil.onActivityLoadError
                // instead of letting the activity crash.
                throw new RuntimeException("\u53c2\u6570\u9519\u8bef\u3002");
            }

            // Needs mGid, so it must follow the URI parsing; a non-null result turns on the
            // remaining-minutes checks in prepareForStart.
            FuncControl fc = SnsBiz.queryFuncControl(mGid, 13L);
            mIsFuncControl = fc != null;

            setContentView(R.layout.activity_monitor);
            // Views and managers must exist before initDataAsync, because its callbacks use
            // mHeaderManager and mMonitorView.
            initViews();

            initDataAsync();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    /**
     * 取摄像头显示状态
     */
    private void startTimerToGetCameraDisplayStatus() {
        // Cancels any earlier poll, so repeated initByData calls leave only one timer running.
        if (mTimerSubs != null && !mTimerSubs.isUnsubscribed()) {
            mTimerSubs.unsubscribe();
            mTimerSubs = null;
        }

        // First emits after 1 second, then every 30 seconds; each tick requests the display state,
        // and onErrorReturn turns a failed request into an empty CameraDisplay so one failure does
        // not end the interval.
        mTimerSubs = Observable.interval(1, 30, TimeUnit.SECONDS)
                .flatMap(aLong -> LiveApi.getCameraDisplay(mCid, mGid).onErrorReturn(throwable -> {
                    return new CameraDisplay();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(o -> {
                }, throwable -> {
                });
        addSubscription(mTimerSubs);
    }


    private boolean onNetworkChanged() {
        // Closes any open alert on every callback, even when the type turns out unchanged.
        DialogUtil.hideDialog(mNetAlert);
        mNetAlert = null;

        int netType = AMDevice.getNetworkType(this);
        Log.d(TAG, "onNetworkChanged netType=" + netType);
        // A repeat of the same type returns false, so callers leave playback as it is.
        if (lastNetType == netType) {
            return false;
        }

        lastNetType = netType;
        return true;
    }

    @Override
    public void onNetworkLost() {
        try {
            // Only records the new type and closes the alert; playback is not paused here.
            onNetworkChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkConnected() {
        try {
            if (!onNetworkChanged()) {
                return;
            }

            // Type 1 pauses and waits: confirm dismisses the alert and resumes, cancel finishes
            // the activity (see showMobileNetAlert). Type 2 resumes directly, and any other type
            // changes nothing.
            if (lastNetType == 1) {
                mMonitorView.onPause();
                mNetAlert = showMobileNetAlert(sweetAlertDialog -> {
                    mNetAlert.dismiss();
                    mNetAlert = null;
                    try {
                        mMonitorView.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (lastNetType == 2) {
                mMonitorView.onResume();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback object shared by the header, action, void and media controllers; the show, hide
     * and timer-bar callbacks do nothing unless isPrdVersion is true.
     */
    private Monitor.Listener monitorListener
                                                    = new Monitor.Listener() {
        @Override
        public void onShown() {
            if (!isPrdVersion) {
                return;
            }
            if (!isLiveState) { //非直播状态下的显示
                mVoidController.setMonitorControllerShowFlag(true);
            }
        }

        @Override
        public void onHidden() {
            if (!isPrdVersion) {
                return;
            }
            if (!isLiveState) { //非直播状态下的隐藏
                mVoidController.setMonitorControllerShowFlag(false);
            }
        }

        @Override
        public void onTimerBarTouchDown() {
            if (!isPrdVersion) {
                return;
            }
            // Touch down passes 3,600,000 so the controller stays shown while the bar is held;
            // touch up calls show() without an argument.
            mMonitorCtr.show(3600 * 1000);
        }

        @Override
        public void onTimerBarTouchUp() {
            if (!isPrdVersion) {
                return;
            }
            mMonitorCtr.show();
        }

        @Override
        public void onVoidStartPlay(String voidFid, long position, boolean isLiveState) {
            // setLiveState updates the header and buttons, and starts the live URL when the flag
            // is true, before startPlay switches to voidFid at the given position.
            setLiveState(isLiveState);
            MonitorActivity.this.isLiveState = isLiveState;
            mMonitorView.startPlay(voidFid, MonitorActivity.this.isLiveState, position);
        }

        @Override
        public void onVoidPlayInvalidate() {
            // An invalid recording falls back to live playback.
            switchToLivePlay(true);
        }

        @Override
        public void switchToLivePlay(boolean islive) {
            setLiveState(islive);
        }

        @Override
        public Bitmap getCaptureScreenBitmap() throws UxException {
            PLVideoTextureView tv = mMonitorView.getPlayView();
            if (tv == null) {
                return null;
            }

            TextureView textureView = tv.getTextureView();
            if (textureView == null) {
                return null;
            }
            // 1920 caps the longer side of the captured bitmap.
            return getScreenshotBitmap(textureView, 1920);
        }

        /**
         * 根据视图文件截图
         * @param textureView   TextureView
         * @param maxSize       最大边界
         * @return              Bitmap
         * @throws UxException  异常
         */
        private Bitmap getScreenshotBitmap(TextureView textureView, int maxSize) throws UxException {
            int width = textureView.getWidth();
            int height = textureView.getHeight();
            if (width > maxSize || height > maxSize) {
                // Both sides get the same factor so the longer one equals maxSize: 2560x1440 with
                // 1920 gives scale 0.75 and 1920x1080. Sizes already within maxSize are kept.
                double scale = maxSize * 1.0d / Math.max(width, height);
                width = (int) (width * scale);
                height = (int) (height * scale);
            }
            // API 14 及以上才可以
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 判断是否可用
                if (!textureView.isAvailable()) {
                    // Returns null rather than throwing when the surface is not ready, like the
                    // null checks in getCaptureScreenBitmap.
                    return null;
                }
                return textureView.getBitmap(width, height);
            } else {
                // Below API 14 the caller gets a UxException instead of a bitmap.
                throw new UxException("\u62b1\u6b49\uff0c\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u6b64\u529f\u80fd\u3002");
            }
        }

        @Override
        public boolean setPlayVoice(boolean mute) {
            if (mute) {
                // Mute sets both channels to 0 and unmute sets them to full volume; the result is
                // always true.
                mMonitorView.getPlayView().setVolume(0.0f, 0.0f);
            } else {
                mMonitorView.getPlayView().setVolume(1.0f, 1.0f);
            }
            return true;
        }

        @Override
        public void onCloseClick() {
            mActivity.finish();
        }
    };

    /**
     * 视图初始化
     */
    private void initViews() {
        mRootView = (FrameLayout) findViewById(R.id.grp_root);
        //真正版本下的监听事件
        if (isPrdVersion) {
            mMonitorCtr.setOnHiddenListener(monitorListener);
            mMonitorCtr.setOnShownListener(monitorListener);
        }
        View root = getWindow().getDecorView();
        mHeaderManager = new Monitor.HeaderManager(root, monitorListener);
        if (isPrdVersion) {
            mActionManager = new Monitor.ActionManager(root, monitorListener);
        }
        mMonitorView = (MonitorView) findViewById(R.id.monitor_view);
        //真正版本下的设置监听事件
        if (isPrdVersion) {
            mMonitorView.setMediaController(mMonitorCtr);
            // VoidController is built on the MonitorView's play view, so mMonitorView must already
            // be found.
            mVoidController = new VoidController(root,mMonitorView.getPlayView());
            mVoidController.setOnVoidMediaPlayerListener(monitorListener);
            mVoidController.setOnTimerBarToucheListener(monitorListener);
        }
    }

    /**
     * 初始化数据
     */
    private void initDataAsync() {
        // A loading dialog opens in onStart and closes in onError or at the end of onNext;
        // onCompleted does nothing.
        LiveApi.getCameraDetailAsync(mCid, mGid).compose(new ApiScheduler<CameraDetail>())
                .subscribe(new Subscriber<CameraDetail>() {

            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity, "\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                AppUtil.showExceptionMsg(mActivity, e);
            }

            @Override
            public void onNext(CameraDetail cameraDetail) {
                try {
                    lastNetType = AMDevice.getNetworkType(mActivity);
                    // With type 1, initByData waits until the user confirms the alert; otherwise
                    // it runs at once. Either way the loading dialog is dismissed below, before
                    // any confirmation.
                    if (lastNetType == 1) {
                        mNetAlert = showMobileNetAlert(sweetAlertDialog -> {
                            try {
                                sweetAlertDialog.dismiss();
                                mNetAlert = null;
                                initByData(cameraDetail);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtil.showExceptionMsg(mActivity, e);
                            }
                        });
                    } else {
                        initByData(cameraDetail);
                    }
                } catch (Exception e) {
                    // An IgnoreException from prepareForStart lands here and is only logged; its
                    // own dialog is already showing.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示移动网络提示的对话框
     * @param listener 事件监听
     * @return 对话框
     */
    private SweetAlertDialog showMobileNetAlert(SweetAlertDialog.OnSweetClickListener listener) {
        // Back and outside touches cannot dismiss it; cancel finishes the activity, while confirm
        // goes to the caller's listener, which must dismiss the dialog itself.
        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        dialog
                .setTitleText("\u6e29\u99a8\u63d0\u793a")
                .setContentText("\u5f53\u524d\u5904\u4e8e\u975eWifi\u73af\u5883\u4e0b\uff0c\u64ad\u653e\u4f1a\u6d88\u8017\u5927\u91cf\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f")
                .setCancelText("\u9000\u51fa")
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    mActivity.finish();
                })
                .setConfirmText("\u7ee7\u7eed")
                .setConfirmClickListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 使用摄像头详情初始化视图
     * @param cameraDetail 摄像头详情Bean
     * @throws IgnoreException 异常
     */
    private void initByData(CameraDetail cameraDetail) throws IgnoreException {
        // Runs before mCameraDetail is set; if it throws, nothing below runs, so no playback
        // starts and no receiver is registered.
        prepareForStart(cameraDetail);
        mCameraDetail = cameraDetail;
        mHeaderManager.setCloseText(mCameraDetail.Postion);
        if (isPrdVersion) {
            mVoidController.setData(mCameraDetail);
        }
        mPlayedStartTime = System.currentTimeMillis();
        // Receiver registration and status polling start only when LiveUrl is non-empty; otherwise
        // only the header text and VoidController data are set.
        if (!StringsKm.isNullOrEmptyJava(mCameraDetail.LiveUrl)) {
            setLiveState(true);

            if (!isRegisterNetReceiver) {
                mNetReceiver = AMNetworkChangedReceiver.registerReceiver(this, this);
                isRegisterNetReceiver = true;
            }

            startTimerToGetCameraDisplayStatus();
        }
    }

    /**
     * 如果出现错误抛出异常
     * @param cameraDetail
     * @throws IgnoreException
     */
    private void prepareForStart(CameraDetail cameraDetail) throws IgnoreException {

        mRemainMinutes = cameraDetail.RemainMinutes;

        int minutes = UserCache.getLastPlayedMinutes(AppDataCache.instance().getUID(), mGid);
        // Example: RemainMinutes 10 with 3 cached minutes leaves 7, so the timer below calls
        // showFuncControlDialog after 7 minutes.
        mRemainMinutes -= minutes;

        // Applies only when onCreate found a FuncControl; zero or fewer minutes goes straight to
        // AppUtil.checkFuncControl.
        if (mIsFuncControl && mRemainMinutes <= 0) {
            AppUtil.checkFuncControl(mActivity, mGid, 13L, true);
        } else if (mIsFuncControl) {

            // On error the activity finishes. This timer is already running even if the AllowPlay
            // check below throws; onDestroy cancels it.
            mRemainSubs = Observable.timer(mRemainMinutes, TimeUnit.MINUTES).compose(new ApiScheduler<>()).subscribe(aLong -> {
                showFuncControlDialog();
            }, throwable -> {
                throwable.printStackTrace();
                mActivity.finish();
            });
        }

        // When play is not allowed, shows a dialog that cannot be cancelled and whose only button
        // finishes the activity, then throws so initByData stops.
        if (!cameraDetail.AllowPlay) {
            SweetAlertDialog dialog = new SweetAlertDialog(MonitorActivity.this,
                    3);
            dialog.setTitleText("\u6e29\u99a8\u63d0\u793a")
                    .setContentText("\u5f53\u524d\u65f6\u95f4\u672a\u5f00\u653e\u76d1\u63a7\u67e5\u770b")
                    .setConfirmText("\u9000\u51fa")
                    .setConfirmClickListener(sDialog -> {
                        mActivity.finish();
                    })
                    .showCancelButton(false)
                    .setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            throw new IgnoreException("\u5f53\u524d\u65f6\u95f4\u672a\u5f00\u653e\u76d1\u63a7\u67e5\u770b");
        }
    }

    /**
     * 显示试看时间已结束的对话框
     */
    private void showFuncControlDialog() {
        // Playback pauses before the dialog appears, and neither button resumes it.
        mMonitorView.onPause();

        SweetAlertDialog dialog = new SweetAlertDialog(MonitorActivity.this,
                3);
        dialog.setTitleText("\u6e29\u99a8\u63d0\u793a")
                .setContentText("\u60a8\u7684\u514d\u8d39\u8bd5\u770b\u65f6\u95f4\u5df2\u7ed3\u675f\uff0c\u8bf7\u7f34\u8d39\u7ee7\u7eed\u4f7f\u7528\uff01")
                .setCancelText("\u9000\u51fa")
                .setCancelClickListener(sDialog -> {
                    sDialog.dismiss();
                    mActivity.finish();
                })
                .setConfirmText("\u7acb\u5373\u7f34\u8d39")
                .setConfirmClickListener(sDialog -> {
                    try {
                        sDialog.dismiss();
                        // Looks up FuncControl again; a non-empty custom URL takes precedence over
                        // the system URL. The activity finishes whether or not a record is found.
                        FuncControl fc = SnsBiz.queryFuncControl(mGid, 13L);
                        if (fc != null) {
                            String customUrl = fc.getSysUrl();
                            if (!StringsKm.isNullOrEmptyJava(fc.getCustomUrl())) {
                                customUrl = fc.getCustomUrl();
                            }
                            DelegateManager.instance().runInnerBrowser(mActivity, customUrl);
                        }
                        mActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Wrapped so a failure in the view or header manager is only logged; the super call
            // stays outside the try.
            mMonitorView.onResume();
            mHeaderManager.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mMonitorView.onPause();
            mHeaderManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs first, while mPlayedStartTime still holds this session's start time.
            savePlayTimeAsync();
            mMonitorView.onDestroy();
            mHeaderManager.onDestroy();
            if (isPrdVersion) {
                mVoidController.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the remain timer and network receiver are released even when a step
            // above throws.
            if (mRemainSubs != null && !mRemainSubs.isUnsubscribed()) {
                mRemainSubs.unsubscribe();
            }
            if (mNetReceiver != null) {
                unregisterReceiver(mNetReceiver);
            }
        }
    }

    private void savePlayTimeAsync() {
        try {
            long curr = System.currentTimeMillis();

            // Whole seconds since initByData; with the Long.MAX_VALUE default the difference is
            // negative and the check below returns.
            long gap = curr - mPlayedStartTime;
            gap /= 1000;

            int seconds = (int) gap;
            // Sessions shorter than 6 seconds are not counted.
            if (gap < 6) {
                return;
            }

            Double min = seconds * 1.0d / 60;
            // Rounds up: 61 seconds gives 1.0167 and so 2 minutes, and 150 seconds gives 3.
            int minutes = (int) Math.ceil(min);

            // Adds minutes cached from sessions the server has not yet accepted, so the posted
            // value is the running total.
            minutes += UserCache.getLastPlayedMinutes(AppDataCache.instance().getUID(), mGid);
            UserCache.setLastPlayedMinutes(AppDataCache.instance().getUID(), mGid, minutes);

            LiveApi.savePlayedMinutesAsync(mGid, minutes).compose(new ApiScheduler<Object>()).subscribe(aVoid -> {
                // The cache is cleared only once the server accepts the total; on failure it keeps
                // the total, and prepareForStart subtracts it next time.
                UserCache.setLastPlayedMinutes(AppDataCache.instance().getUID(), mGid, 0);
            }, throwable -> {
                throwable.printStackTrace();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this with true needs mCameraDetail to be set, because live playback reads its
     * LiveUrl.
     */
    private void setLiveState(boolean isLiveState) {
        Log.i(TAG, "\u5207\u6362\u64ad\u653e\u5668\u72b6\u6001\uff1aislive\uff1d" + isLiveState);
        this.isLiveState = isLiveState;
        mHeaderManager.setPlayType(isLiveState);
        if (isPrdVersion) {
            mActionManager.setSwitchButtonBg(this.isLiveState);
        }
        if (this.isLiveState) {
            this.isLiveState = true;
            if (isPrdVersion) {
                mVoidController.updateForSwitchToLive();
            }
            // Live playback always starts at position 0; false only updates the header and buttons
            // and leaves current playback running.
            mMonitorView.startPlay(mCameraDetail.LiveUrl, this.isLiveState, 0);
        }
    }

}
