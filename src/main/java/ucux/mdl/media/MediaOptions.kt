package ucux.mdl.media

import android.os.Bundle
import ucux.core.app.CoreApp

/**
 * Every option lives in values. The has-set getters tell an explicit value from the getter's
 * fallback.
 */
open class MediaOptions {
    companion object {
        /**单选设置**/
        /*
	* 视频codec设置。
	* value 1: h264-硬解码 ; 0: h264-软解码 ; -1: 默认,所有格式软解码 ；
	* key: KEY_MEDIA_CODEC
	* value type: int
	*/
        const val KEY_MEDIA_CODEC = "KEY_MEDIA_CODEC"

        /*
   * 直播设置。
   * value 1: 开启; 0: 关闭 ;
   * key: KEY_LIVE_STREAMING
   * value type: boolean
   */
        const val KEY_LIVE_STREAMING = "KEY_LIVE_STREAMING"

        /**多选设置**/
        /*
	* 打印等级设置, 数字越小打印越详细。
	* 参照 {VALUE_LOG_LEVEL_VERBOSE、VALUE_LOG_LEVEL_DEBUG、VALUE_LOG_LEVEL_INFO、VALUE_LOG_LEVEL_WARN、VALUE_LOG_LEVEL_ERROR}
	* key: KEY_LOG_LEVEL
	* value type: int
	*/
        const val KEY_LOG_LEVEL = "KEY_LOG_LEVEL"

        /*
	* 准备解析超时设置.
	* key: KEY_PREPARE_TIMEOUT
	* value type: int
	*/
        const val KEY_PREPARE_TIMEOUT = "KEY_PREPARE_TIMEOUT"

        /*
	* 起始时间设置。
	* key: KEY_START_POSITION
	* value type: int
	*/
        const val KEY_START_POSITION = "KEY_START_POSITION"

        /*
	* 错误重试次数设置。
	* key: KEY_RETRY_COUNT
	* value type: int
	*/
        const val KEY_RETRY_COUNT = "KEY_RETRY_COUNT"


        /**
         * 默认AV准备解析超时
         */
        const val DEFAULT_AV_PREPARE_TIMEOUT = 10 * 1000

        /**
         * 默认AV出错是重试次数
         */
        const val DEFAULT_RETRY_COUNT = 2



        /**
         * 打印等级
         */
        const val VALUE_LOG_LEVEL_VERBOSE = 0
        const val VALUE_LOG_LEVEL_DEBUG = 1
        const val VALUE_LOG_LEVEL_INFO = 2
        const val VALUE_LOG_LEVEL_WARN = 3
        const val VALUE_LOG_LEVEL_ERROR = 4

        /**
         * 获取默认的AVOptions
         */
        @JvmStatic
        fun newDefaultPlayerAVOptions(startPosition: Int = 0): MediaOptions {
            val options = MediaOptions()
            // 0 is h264 software decoding, per KEY_MEDIA_CODEC.
            options.mediaCodec = 0
            options.isLiveStreaming = false
            // 5 is above VALUE_LOG_LEVEL_ERROR, so release builds get a level less detailed than
            // any named one.
            options.logLevel = if(CoreApp.instance().isDebuggable()) VALUE_LOG_LEVEL_WARN else 5
            options.prepareTimeout = MediaOptions.DEFAULT_AV_PREPARE_TIMEOUT

            // 0 or a negative position is not stored, so hasSetStartPosition stays false.
            if (startPosition > 0) {
                options.startPosition = startPosition
            }

            return options
        }
    }

    val values = Bundle()

    var mediaCodec
        get() = values.getInt(KEY_MEDIA_CODEC, 0)
        set(value) {
            values.putInt(KEY_MEDIA_CODEC, value)
        }

    val hasSetMediaCodec: Boolean
        get() = values.containsKey(KEY_MEDIA_CODEC)

    var isLiveStreaming
        get() = values.getBoolean(KEY_LIVE_STREAMING, false)
        set(value) {
            values.putBoolean(KEY_LIVE_STREAMING, value)
        }

    val hasSetLiveStreaming: Boolean
        get() = values.containsKey(KEY_LIVE_STREAMING)

    /**
     * Unset returns DEFAULT_RETRY_COUNT (2). newDefaultPlayerAVOptions never sets it, so
     * hasSetRetryCount is false there.
     */
    var retryCount
        get() = values.getInt(KEY_RETRY_COUNT, DEFAULT_RETRY_COUNT)
        set(value) {
            values.putInt(KEY_RETRY_COUNT, value)
        }

    val hasSetRetryCount: Boolean
        get() = values.containsKey(KEY_RETRY_COUNT)

    /**
     * Unset returns 0, which equals VALUE_LOG_LEVEL_VERBOSE; check hasSetLogLevel to tell them
     * apart.
     */
    var logLevel
        get() = values.getInt(KEY_LOG_LEVEL)
        set(value) {
            values.putInt(KEY_LOG_LEVEL, value)
        }

    val hasSetLogLevel: Boolean
        get() = values.containsKey(KEY_LOG_LEVEL)

    /**
     * Unset returns 0, not DEFAULT_AV_PREPARE_TIMEOUT.
     */
    var prepareTimeout
        get() = values.getInt(KEY_PREPARE_TIMEOUT)
        set(value) {
            values.putInt(KEY_PREPARE_TIMEOUT, value)
        }

    val hasSetPrepareTimeout: Boolean
        get() = values.containsKey(KEY_PREPARE_TIMEOUT)

    var startPosition
        get() = values.getInt(KEY_START_POSITION)
        set(value) {
            values.putInt(KEY_START_POSITION, value)
        }

    val hasSetStartPosition: Boolean
        get() = values.containsKey(KEY_START_POSITION)
}
