/*
 * Starts a camera live push that encodes both video and audio in software and overlays a small
 * watermark in the top-right corner. The preview views, settings, profile and mute flag used here
 * are inherited from BaseLivePushActivity. onCreate builds a MediaStreamingManager on that state,
 * prepares it, and registers this activity for streaming state, session, status, surface-texture
 * and audio callbacks. newIntent passes the publish object under the "extra_data" key.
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

/**
 * 软编直播推流
 */
@Deprecated
public class SWCodecCameraStreamingActivity extends BaseLivePushActivity {
    private static final String TAG = "SWCodecCameraStreaming";


    public static Intent newIntent(Context context, CourseSectionPublish publish){
        Intent intent=new Intent(context,SWCodecCameraStreamingActivity.class);
        intent.putExtra("extra_data",publish);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            grpAspect.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);

            // This activity receives the camera preview frames itself.
            cameraSurfaceView.setCameraPreviewFrameListener(this);
            //创建水印对象
            WatermarkSetting ws = new WatermarkSetting(this);
            ws.setLocation(WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST);
            ws.setResourceId(R.drawable.app_cource_water_mark)
                    .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
                    .setInJustDecodeBoundsEnabled(false)
                    .setAlpha(180);
            // The manager is built on the inherited preview views with software video and audio
            // codecs. The mute flag, settings and profile passed to mute and prepare are
            // inherited, and prepare also takes the watermark configured above.
            mMediaStreamingManager = new MediaStreamingManager(this,  grpAspect, cameraSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            mMediaStreamingManager.mute(mIsNeedMuteFlag);
            mMediaStreamingManager.prepare(mCameraStreamingSetting,  mMicrophoneStreamingSetting,  ws,  mProfile);
            // The listeners are registered after prepare, and this activity must implement every
            // callback interface passed here.
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setSurfaceTextureCallback(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);
            setFocusAreaIndicator();
        }catch (Exception ex){
            // Any setup failure is routed to AppUtil.onActivityLoadError instead of crashing the
            // screen.
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this,ex);
        }
    }
}
