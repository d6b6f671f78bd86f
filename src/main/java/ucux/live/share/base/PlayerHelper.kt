/*
 * Builds the default watermark, camera and microphone settings for a streaming session using the
 * streaming SDK's builder-style setters. The camera setting follows the screen's shape and the
 * flags in Configs.
 */
package ucux.live.share.base

import andme.core.AMCore
import android.content.Context
import android.hardware.Camera
import android.util.Log
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.WatermarkSetting
import ucux.live.R

object PlayerHelper {

    fun createDefaultWatermarkSetting(context: Context): WatermarkSetting {
        val watermarkSetting = WatermarkSetting(context)

        // Small watermark in the top-right corner, drawn from the app's drawable with alpha 180.
        watermarkSetting.setLocation(WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST)
                .setResourceId(R.drawable.area_live_water_mark)
                .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
                .setInJustDecodeBoundsEnabled(false)
                .setAlpha(180)
        return watermarkSetting
    }


    fun createDefaultCameraStreamingSetting(cameraId: CameraStreamingSetting.CAMERA_FACING_ID): CameraStreamingSetting {
        val mCameraStreamingSetting = CameraStreamingSetting()
        // The builder chain enables face beauty here, but the Configs.beautyFaceEnabled branch
        // below sets the final value.
        mCameraStreamingSetting.setRecordingHint(false)
                .setCameraFacingId(cameraId)
                .setBuiltInFaceBeautyEnabled(true)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)

        val width = AMCore.getMApp().getResources().getDisplayMetrics().widthPixels
        val height = AMCore.getMApp().getResources().getDisplayMetrics().heightPixels
        // Using the short and long edges makes the ratio test independent of the current
        // orientation.
        val temp_width = Math.min(width, height) //取屏幕短边
        val temp_height = Math.max(width, height) //取屏幕长边
        Log.d("PlayerHelper", "width=" + temp_width + " height=" + temp_height)
        // Cross-multiplying avoids float division: 1536x2048 gives 6144 == 6144 and picks 4:3,
        // while 1080x1920 gives 4320 vs 5760 and picks 16:9.
        if ((temp_width * 4) == (temp_height * 3)) {
            Log.d("PlayerHelper", "4:3比列尺寸设备")
            mCameraStreamingSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3)
        } else {
            mCameraStreamingSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
        }

        if (Configs.continuousFocusModeEnabled) {
            mCameraStreamingSetting.setContinuousFocusModeEnabled(true)
            // With the flag true, continuous video focus is used instead of auto focus.
            mCameraStreamingSetting.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
        } else {
            mCameraStreamingSetting.setContinuousFocusModeEnabled(false)
            mCameraStreamingSetting.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
        }

        mCameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)


        // With the flag false, this branch disables face beauty and clears the filter, overriding
        // the earlier chain.
        if (Configs.beautyFaceEnabled) {
            mCameraStreamingSetting.setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
        } else {
            mCameraStreamingSetting.setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
        }
        return mCameraStreamingSetting
    }

    fun createDefaultMicrophoneStreamingSetting(): MicrophoneStreamingSetting {
        val microphoneStreamingSetting = MicrophoneStreamingSetting()
        // Bluetooth SCO audio routing is off.
        microphoneStreamingSetting.setBluetoothSCOEnabled(false)
        return microphoneStreamingSetting
    }

}
