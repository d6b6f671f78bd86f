package andme.integration.support.media

import andme.integration.media.MediaFile
import com.luck.picture.lib.entity.LocalMedia

object Util {

    /** The selector's own items behind [files], to hand a selection back to it. */
    @JvmStatic
    fun mapResultReverse(files: List<MediaFile>?): List<LocalMedia> = files?.map { it.source } ?: emptyList()

    @JvmStatic
    fun mapResult(medias: List<LocalMedia>?): List<MediaFile> = medias?.map { MediaFile(it) } ?: emptyList()
}

/** The path to use: compressed, then cropped, then the app-readable copy, then the original. */
fun MediaFile.getValidPath(): String {
    val m = source
    return when {
        m.isCompressed && !m.compressPath.isNullOrEmpty() -> m.compressPath
        m.isCut && !m.cutPath.isNullOrEmpty() -> m.cutPath
        !m.androidQToPath.isNullOrEmpty() -> m.androidQToPath
        !m.realPath.isNullOrEmpty() -> m.realPath
        else -> m.path ?: ""
    }
}

@JvmName("getValidPathOf")
fun getValidPath(media: MediaFile): String = media.getValidPath()

/** The full-size path: the cropped one if cropped, else the original, never the compressed one. */
fun MediaFile.getValidLargePath(): String {
    val m = source
    return when {
        m.isCut && !m.cutPath.isNullOrEmpty() -> m.cutPath
        !m.androidQToPath.isNullOrEmpty() -> m.androidQToPath
        !m.realPath.isNullOrEmpty() -> m.realPath
        else -> m.path ?: ""
    }
}
