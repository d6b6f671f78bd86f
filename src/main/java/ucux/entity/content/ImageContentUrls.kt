package ucux.entity.content

/**
 * Function forms of the image URL properties of ContentSupportKt.kt, for the callers that call
 * them as functions.
 */
fun getThumb320(content: ImageContent?): String? = content.thumb320

@JvmName("thumb320Of")
fun ImageContent?.getThumb320(): String? = thumb320

fun getThumb640(content: ImageContent?): String? = content.thumb640

fun getLargeOrDefaultUrl(content: ImageContent?): String = content.largeOrDefaultUrl
