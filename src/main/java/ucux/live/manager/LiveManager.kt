/*
 * Sets up live streaming and playback. init prepares the streaming SDK with the application
 * context, and the helpers choose a camera and build player options from the constants declared
 * here. Callers pass the stream-type and codec constants to createAVOptions, and defaultCodeEc
 * leaves the codec choice to PlayerManager.
 */
package ucux.live.manager

import android.content.Context
import android.os.Build

import com.pili.pldroid.player.AVOptions
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
import com.qiniu.pili.droid.streaming.PLAuthenticationResultCallback
import com.qiniu.pili.droid.streaming.StreamingEnv

import ucux.core.app.CoreApp
import ucux.core.content.file.logd
import ucux.share.base.PlayerManager

object LiveManager {

    const val LIVE_STREAMING_TYPE_PLAY_BACK = 0
    const val LIVE_STREAMING_TYPE_LIVE = 1

    const val MEDIA_CODEC_SOFT = 0
    const val MEDIA_CODEC_HD = 1

    const val EXTRA_MEDIA_CODEC = "mediaCodec"

    /**
     * Prepare timeout in milliseconds: 10 * 1000 = 10 seconds.
     */
    const val AV_PREPARE_TIMEOUT = 10 * 1000

    @JvmStatic
    val isDeviceEnableLivePush: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        true
    } else {
        false
    }

    @JvmStatic
    fun init(context: Context) {
        // Passing the application context keeps a short-lived Activity context out of the global
        // streaming environment.
        StreamingEnv.init(context.applicationContext)
        StreamingEnv.setLogLevel(if (CoreApp.instance().isDebuggable()) 3 else 5)
        // The callback only logs the authentication result and changes no state.
        StreamingEnv.checkAuthentication(object : PLAuthenticationResultCallback {
            override fun onAuthorizationResult(result: Int) {
                when (result) {
                    0 -> logd("七牛推流未鉴权")
                    1 -> logd("七牛推流已鉴权")
                    else -> logd("七牛推流UnCheck")
                }
            }
        })
    }

    /**
     * 源码：只能 CAMERA_FACING_FRONT 和 CAMERA_FACING_BACK 任选其一
     */
    @JvmStatic
    fun chooseCameraFacingId(): CameraStreamingSetting.CAMERA_FACING_ID {

        // Prefers the front camera and falls back to the back camera when no front camera is
        // reported.
        return if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_FRONT)) {
            //Front
            CAMERA_FACING_FRONT
        } else {
            //Back
            CAMERA_FACING_BACK
        }

    }

    @JvmStatic
    fun createAVOptions(
        streamType: Int, codeEc: Int,
        playNow: Boolean
    ): AVOptions {

        val options = AVOptions()

        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, AV_PREPARE_TIMEOUT)
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, streamType)
        options.setInteger(AVOptions.KEY_MEDIACODEC, codeEc)
        // A value of 1 starts playback as soon as preparation finishes, and 0 waits for an
        // explicit start.
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, if (playNow) 1 else 0)

        return options
    }

    @JvmStatic
    val defaultCodeEc: Int
        get() = PlayerManager.getDefaultCodeEc()

    const val testUrl1 = "rtmp://live.hkstv.hk.lxdns.com/live/hks"
    const val testUrl2 = "rtmp://live.app-vendor.example/app/12345"
}
