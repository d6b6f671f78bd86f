package ucux.app.dns.editor

import ucux.entity.content.ImageContent

/**
 * Options of the picture-with-voice editor, handed to it as JSON.
 */
class AudioPicExtConfig {
    /** Pictures may be tagged with marks. */
    var enablePhotoTag: Boolean = false
    /** Label of the extra menu entry that picks from [specifiedPicContents]. */
    var specifiedPicMenu: String? = null
    /** Pictures offered besides the camera and the album. */
    var specifiedPicContents: List<ImageContent>? = null
}
