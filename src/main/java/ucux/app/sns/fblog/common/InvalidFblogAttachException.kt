package ucux.app.sns.fblog.common

/**
 * The circle does not allow this kind of attachment. The type codes are those of the circle's
 * AllowAttachType: 1 voice, 2 picture, 3 video, 4 file, 5 collage, 6 picture with voice.
 */
class InvalidFblogAttachException(val attachType: String, message: String) : RuntimeException(message) {

    companion object {
        @JvmStatic
        fun createInstance(attachType: String): InvalidFblogAttachException {
            val name = when (attachType) {
                "1" -> "语音"
                "2" -> "图片"
                "3" -> "视频"
                "4" -> "文件"
                "5" -> "拼图"
                "6" -> "图片配音"
                else -> "该类附件"
            }
            return InvalidFblogAttachException(attachType, "本圈子不允许发布$name。")
        }
    }
}
