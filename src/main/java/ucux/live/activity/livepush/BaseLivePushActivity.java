/*
 * Prepares a push profile and camera and microphone settings in onCreate, and leaves
 * mMediaStreamingManager for a subclass to build; until it exists, startStreaming, stopStreaming
 * and the lifecycle calls do nothing. The manager's state reports drive tvState and vPhState
 * through a main-thread handler, and a READY report starts streaming by itself. Camera frames pass
 * through mFBO between surface creation and destruction, and taps and pinches reach focus and zoom
 * only while mIsReady holds, which READY sets and onPause clears.
 */
package ucux.live.activity.livepush;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.nio.ByteBuffer;
import java.util.List;

import butterknife.ButterKnife;
import ucux.live.R;
import ucux.live.activity.livepush.gles.FBO;
import ucux.live.activity.livepush.view.CameraPreviewFrameView;
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.share.base.MediaStateView;

/**
 * The broadcasting screen of a live section: shows the camera and pushes it with the microphone
 * to the section's publish url. Streaming starts when the streaming manager is ready; the state
 * view tells connecting, failures and a retry. Subclasses build the manager with their encoders
 * in onCreate, after this class has set up the views and settings.
 */
public abstract class BaseLivePushActivity extends AppCompatActivity implements StreamingStateChangedListener,
        SurfaceTextureCallback, StreamingSessionListener, StreamStatusCallback, AudioSourceCallback,
        CameraPreviewFrameView.CameraPreviewFrameListener {

    RelativeLayout grpRoot;
    AspectFrameLayout grpAspect;
    CameraPreviewFrameView cameraSurfaceView;
    FocusIndicatorRotateLayout mRotateLayout;
    View vFocusIndicator;
    TextView tvState;
    View vOverlay;
    MediaStateView vPhState;

    /**
     * Null here until a subclass assigns it in its onCreate; each guarded call below checks for
     * that.
     */
    protected MediaStreamingManager mMediaStreamingManager;
    protected CameraStreamingSetting mCameraStreamingSetting;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    protected StreamingProfile mProfile;
    protected boolean mIsNeedMuteFlag = false;
    protected CourseSectionPublish mPublish;

    /**
     * True from the READY report until the next onPause; focus taps and zoom are refused while it
     * is false.
     */
    protected boolean mIsReady;
    /**
     * Set by the STREAMING report and cleared by SHUTDOWN, IOERROR and DISCONNECTED.
     */
    protected boolean mIsStreaming;
    /**
     * Read from the manager at READY; the pinch handler scales into the range 0 to this value.
     */
    private int mMaxZoom;
    private final FBO mFBO = new FBO();
    /**
     * Bound to the main looper, so state texts and starts posted from manager callbacks run on the
     * UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_base_live_push);
        ButterKnife.bind(this);
        // The intent must carry a CourseSectionPublish under this key; its PublishUrl becomes the
        // push target just below.
        mPublish = (CourseSectionPublish) getIntent().getSerializableExtra("extra_data");

        mProfile = new StreamingProfile();
        mProfile.setPublishUrl(mPublish.PublishUrl)
                // The same qualities and encoding size as the HD push option.
                .setVideoQuality(10)
                .setAudioQuality(10)
                .setEncodingSizeLevel(2)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);

        // Uses the front camera when the device has one, and otherwise the back camera.
        CameraStreamingSetting.CAMERA_FACING_ID facing =
                CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
                        ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                        : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        mCameraStreamingSetting = new CameraStreamingSetting();
        mCameraStreamingSetting.setCameraFacingId(facing)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);

        // Retry from the state view goes through startStreaming, which shows the connecting text
        // again before it starts.
        vPhState.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStreaming();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) mMediaStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before pausing, so taps and pinches are ignored until the manager reports READY
        // again.
        mIsReady = false;
        if (mMediaStreamingManager != null) mMediaStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops posted state texts and starts first, so none of them runs after destruction.
        mUiHandler.removeCallbacksAndMessages(null);
        if (mMediaStreamingManager != null) mMediaStreamingManager.destroy();
    }

    protected void setFocusAreaIndicator() {
        // Needs a built manager; it is reached only from a tap after READY.
        mMediaStreamingManager.setFocusAreaIndicator(mRotateLayout, vFocusIndicator);
    }

    protected void startStreaming() {
        if (mMediaStreamingManager == null) return;
        vPhState.showLoadingContent("正在连接，请稍后...");
        mMediaStreamingManager.startStreaming();
    }

    protected void stopStreaming() {
        if (mMediaStreamingManager != null) mMediaStreamingManager.stopStreaming();
    }

    /**
     * Posts to the main thread: with retry true the state view offers the retry button, and with
     * false it shows the text alone.
     */
    private void showState(final String text, final boolean retry) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                tvState.setText(text);
                if (retry) vPhState.showRetryContent(text);
                else vPhState.showOnlyContent(text);
            }
        });
    }

    /**
     * SHUTDOWN, OPEN_CAMERA_FAIL, IOERROR and DISCONNECTED offer a retry, the other handled states
     * do not, and unlisted states change nothing.
     */
    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        if (state == null) return;
        switch (state) {
            case PREPARING:
                showState("正在准备...", false);
                break;
            // Readiness and the zoom limit are recorded first, then the start is posted, so it
            // runs on the main thread after this callback returns.
            case READY:
                mIsReady = true;
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startStreaming();
                    }
                });
                break;
            case CONNECTING:
                showState("连接成功,准备直播.", false);
                break;
            case STREAMING:
                mIsStreaming = true;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvState.setText("直播中");
                        vPhState.hide();
                    }
                });
                break;
            case SHUTDOWN:
                mIsStreaming = false;
                showState("直播已结束", true);
                break;
            case OPEN_CAMERA_FAIL:
                showState("打开摄像头失败,请检查是否允许使用摄像头.", true);
                break;
            case IOERROR:
                mIsStreaming = false;
                showState("直播连接失败,请检查网络或服务器", true);
                break;
            case DISCONNECTED:
                mIsStreaming = false;
                showState("直播未连接", true);
                break;
            // Both url states share one text and offer no retry button.
            case INVALID_STREAMING_URL:
            case UNAUTHORIZED_STREAMING_URL:
                showState("不可用的直播地址", false);
                break;
            default:
                break;
        }
    }

    /**
     * mFBO is set up when the surface is created, resized on each change and released when the
     * surface is destroyed.
     */
    @Override
    public void onSurfaceCreated() {
        mFBO.initialize(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mFBO.updateSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // Each camera texture goes through mFBO, and this returns whatever drawFrame returns.
        return mFBO.drawFrame(texId, texWidth, texHeight);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        // When audio recording fails, video encoding switches to software and streaming starts
        // again; returning true marks the failure as handled.
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        mMediaStreamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        return mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes) {
        // Picks the first size in list order with a height of at least 480: for heights 240, 480
        // and 720 it returns the 480 one; with no list or none tall enough it returns null.
        if (sizes == null) return null;
        for (Camera.Size size : sizes) {
            if (size.height >= 480) return size;
        }
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> ranges) {
        return -1;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus status) {
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestamp, boolean endOfStream) {
    }

    @Override
    public boolean onCameraPreviewFrameSingleTapUp(MotionEvent e) {
        // Before READY the tap is left unhandled; after it, the focus indicator is placed and the
        // manager focuses at the tap's pixel coordinates.
        if (!mIsReady) return false;
        setFocusAreaIndicator();
        mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
        return true;
    }

    @Override
    public boolean onCameraPreviewFrameZoomValueChanged(float factor) {
        if (!mIsReady || !mMediaStreamingManager.isZoomSupported()) return false;
        // Scales the factor into the zoom range and clamps it: with mMaxZoom 40, factor 0.5 gives
        // 20, 1.5 gives 60 clamped to 40, and a negative factor gives 0.
        int zoom = Math.max(0, Math.min(mMaxZoom, (int) (mMaxZoom * factor)));
        mMediaStreamingManager.setZoomValue(zoom);
        return true;
    }
}
