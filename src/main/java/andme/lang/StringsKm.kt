@file:JvmName("StringsKm")
@file:JvmMultifileClass

package andme.lang

/** The part after the last dot of the file name, without the dot; empty when there is none. */
fun String.getExtension(): String {
    val name = substringAfterLast('/').substringAfterLast('\\')
    val dot = name.lastIndexOf('.')
    return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1)
}

/** True for an http(s) or ftp address. */
fun String.isUrl(): Boolean {
    val s = trim().lowercase()
    return (s.startsWith("http://") || s.startsWith("https://") || s.startsWith("ftp://")) && s.length > s.indexOf("://") + 3
}

/** For Java callers: true when [text] is null or empty. */
fun isNullOrEmptyJava(text: CharSequence?): Boolean = text == null || text.isEmpty()
