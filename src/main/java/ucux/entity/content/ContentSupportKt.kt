/*
 * Null-tolerant extensions for voice extraction and image URLs; thumbnail URLs append "@!uxjpg"
 * and the size to the large URL.
 */
@file:JvmName("ContentSupportKt")

package ucux.entity.content

/**
 * Returns null, not an empty list, when the receiver or its voices list is null.
 */
fun ImgVoiceContent?.fetchVoiceContents(): List<VoiceContent>? =
        this?.voices
                ?.filter { it.voiceType == 0 }
                ?.mapNotNull { it.voice }

/**
 * An empty lUrl falls back to thumbImg; lUrl "a.jpg" with type 320 gives "a.jpg@!uxjpg320".
 */
fun ImageContent?.getThumbUrl(type: Int): String? =
        if (this?.lUrl.isNullOrEmpty()) this?.thumbImg
        else this?.lUrl.getThumbUrl(type)

val ImageContent?.thumb320: String?
    get() = getThumbUrl(320)

val ImageContent?.largeOrDefaultUrl: String
    get() {
        val url = this?.lUrl
        val fallback = thumb320 ?: ""
        // Never null: lUrl, then the 320 thumbnail, then an empty string.
        return if (url.isNullOrEmpty()) {
            fallback
        } else url
    }

val ImageContent?.thumb640: String?
    get() = getThumbUrl(640)

fun String?.getThumbUrl(type: Int): String? =
        if (isNullOrEmpty()) this
        else "$this@!uxjpg$type"
