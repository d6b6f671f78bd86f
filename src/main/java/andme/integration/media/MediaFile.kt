package andme.integration.media

import com.luck.picture.lib.entity.LocalMedia

/** A picture or video the user picked, as the picture selector gave it. */
class MediaFile(val source: LocalMedia) {

    val path: String? get() = source.path
    val mimeType: String? get() = source.mimeType
    val width: Int get() = source.width
    val height: Int get() = source.height
    val size: Long get() = source.size
    /** The picked file's name; the last part of its path when the selector gave none. */
    val fileName: String? get() = source.fileName ?: path?.substringAfterLast('/')

    override fun equals(other: Any?): Boolean = other is MediaFile && other.source.path == source.path

    override fun hashCode(): Int = source.path?.hashCode() ?: 0
}
