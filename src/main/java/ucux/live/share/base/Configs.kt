/*
 * Reads and writes per-user live streaming settings in a SharedPreferences file whose name is
 * PrefFileName followed by the user id, so uid 42 uses "user_live_pref42". Enum values such as the
 * AV type and camera facing are stored as JSON strings and parsed back with toObject. Reads that
 * throw are caught and fall back to a default. The object also holds compile-time flags that
 * PlayerHelper reads when it builds camera settings.
 */
package ucux.live.share.base

import android.content.Context
import android.content.pm.ActivityInfo
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import ucux.frame.FrameApp
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject

object Configs {

    /**
     * Backs defaultAVType and is the fallback when the stored AV type is missing or empty.
     */
    private val DefaultAVType = BaseLivePushView.AVType.HD
    val defaultAVType: BaseLivePushView.AVType
        get() = DefaultAVType


    fun getUserLiveAVType(uid: Long): BaseLivePushView.AVType {
        try {
            val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
            // A missing key yields the default's JSON, which parses back to HD.
            val json = sp.getString("live_setting_avtype", DefaultAVType.toJson())
            if (json.isNullOrEmpty()) {
                return DefaultAVType
            }
            // A stored value that does not parse to an AVType gives SD, not the HD default.
            return json.toObject(BaseLivePushView.AVType::class.java) ?: BaseLivePushView.AVType.SD
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return DefaultAVType
    }

    fun saveUserAVType(uid: Long, type: BaseLivePushView.AVType) {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("live_setting_avtype", type.toJson())
        editor.apply()
    }


    fun getIsCurrentDevicePush(uid: Long): Boolean {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        // True unless the user has saved false.
        return sp.getBoolean("is_current_device_push", true)
    }

    fun setIsCurrentDevicePush(uid: Long, value: Boolean) {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("is_current_device_push", value)
        editor.apply()
    }

    fun getScreenOrientation(uid: Long): Int {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        // Stored as an ActivityInfo orientation constant; portrait when nothing is saved.
        return sp.getInt("screenorientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    fun setScreenOrientation(uid: Long, orientation: Int) {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("screenorientation", orientation)
        editor.apply()
    }

    fun getUserCameraFacingId(uid: Long): CameraStreamingSetting.CAMERA_FACING_ID {
        try {
            val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
            // A missing key yields FRONT; an empty stored string instead asks the hardware through
            // chooseDefaultCameraFacingId.
            val json = sp.getString("camera_facing_id", CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.toJson())
            if (json.isNullOrEmpty()) {
                return chooseDefaultCameraFacingId()
            }
            // An unparsable value or an exception gives BACK.
            return json.toObject(CameraStreamingSetting.CAMERA_FACING_ID::class.java) ?: CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
    }

    fun saveUserCameraFacingId(uid: Long, fid: CameraStreamingSetting.CAMERA_FACING_ID) {
        val sp = FrameApp.instance().getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("camera_facing_id", fid.toJson())
        editor.apply()
    }

    /**
     * Prefers the front camera if the device reports one, otherwise falls back to the back camera.
     */
    fun chooseDefaultCameraFacingId(): CameraStreamingSetting.CAMERA_FACING_ID {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        }
    }

    /**
     * Read by PlayerHelper; while false, the camera setting ends with face beauty off and no video
     * filter.
     */
    const val beautyFaceEnabled = false

    const val ENCODING_LEVEL_SD = 1
    const val ENCODING_LEVEL_HD_PLUS = 3
    const val ENCODING_LEVEL_FHD = 4

    const val PrefFileName = "user_live_pref"

    /**
     * Read by PlayerHelper to pick continuous video focus over auto focus.
     */
    const val continuousFocusModeEnabled = true

    const val PLAY_PROGRESS_MAX = 1000


}
