/*
 * Builds image-voice items that carry a local marker tag instead of a recording, and maps those
 * tags back to drawables. The three public create methods differ only in the tag string they pass
 * to createLocalPicTag. getLocalPicTagResource reverses that mapping. The base width and height
 * are read from a drawable when the object is first accessed.
 */
package ucux.app.dns.editor

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.entity.content.ImgVoiceContent

object AudioPicManager {
    //缩小
    const val PHOTO_TAG_SCALE_SMALL = 1f

    //中
    const val PHOTO_TAG_SCALE_MEDIUM = 2f

    //大
    const val PHOTO_TAG_SCALE_BIG = 4f

    /**
     * Reading these needs CoreApp.instance() to be ready, because both run the first time this
     * object is touched.
     */
    val PHOTO_TAG_BASE_WIDTH = CoreApp.instance().resources.getDrawable(R.drawable.homework_unknown).intrinsicWidth
    val PHOTO_TAG_BASE_HEIGHT = CoreApp.instance().resources.getDrawable(R.drawable.homework_unknown).intrinsicHeight

    /**
     * The tag must be one that getLocalPicTagResource recognises, otherwise the item resolves to
     * no drawable.
     */
    private fun createLocalPicTag(x: Float, y: Float, photoTag: String, multiple: Float):
            ImgVoiceContent.ImageVoice {
        val voice = ImgVoiceContent.ImageVoice()
        voice.voiceType = 2
        voice.setCoordinate(x, y)
        voice.PhotoTag = photoTag
        voice.PhotoScale = multiple

        return voice
    }

    fun createRightMask(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "1", multiple)
    }

    fun createWrongMask(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "2", multiple)
    }

    fun createMidRightWrong(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "3", multiple)
    }

    /**
     * Any tag outside "1" to "3" yields 0, so callers must treat 0 as "no resource".
     */
    fun getLocalPicTagResource(data: ImgVoiceContent.ImageVoice): Int {
        when {
            data.PhotoTag == "1" -> return R.drawable.homework_right
            data.PhotoTag == "2" -> return R.drawable.homework_wrong
            data.PhotoTag == "3" -> return R.drawable.homework_right_wrong
            else -> return 0
        }
    }
}
