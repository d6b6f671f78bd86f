/*
 * Starts camera streaming with hardware video and audio codecs. onCreate sets the preview frame
 * mode, builds a watermark and creates a MediaStreamingManager over the aspect frame and preview
 * surface. It prepares the manager with the camera, microphone and profile settings held by
 * BaseLivePushActivity, then registers the activity for state, surface, session and status
 * callbacks. Any failure during setup goes to AppUtil.onActivityLoadError.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPublish;

@Deprecated
public class HWCodecCameraStreamingActivity extends BaseLivePushActivity {
    private static final String TAG = "HWCodecCameraStreaming";

    /**
     * The course section data travels in the intent under the key "extra_data".
     */
    public static Intent newIntent(Context ctx, CourseSectionPublish data) {
        Intent in = new Intent(ctx, HWCodecCameraStreamingActivity.class);
        in.putExtra("extra_data", data);
        return in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate runs first because grpAspect and cameraSurfaceView are used right
            // after it and must be set by then.
            super.onCreate(savedInstanceState);

            grpAspect.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);
            cameraSurfaceView.setCameraPreviewFrameListener(this);

            WatermarkSetting ws = new WatermarkSetting(HWCodecCameraStreamingActivity.this);

            ws.setResourceId(R.drawable.app_cource_water_mark)
                    .setInJustDecodeBoundsEnabled(false)
                    .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
                    .setAlpha(180)
                    .setCustomPosition(0.5f, 0.01f);


            mMediaStreamingManager = new MediaStreamingManager(this
                    , grpAspect
                    , cameraSurfaceView
                    , AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC);
            mMediaStreamingManager.mute(mIsNeedMuteFlag);
            mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting
                    , ws
                    , mProfile);
            // Listeners are attached after prepare, and all four point back at this activity.
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setSurfaceTextureCallback(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);

            setFocusAreaIndicator();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }
}
