/*
 * Resolves a string's extension to a MIME type via MimeTypeMap, returning a default when
 * unresolved.
 */
@file:JvmName("StringsKm")
@file:JvmMultifileClass

package andme.lang

import android.webkit.MimeTypeMap

@JvmOverloads
fun String.getMimeType(defValue : String = "file/*") : String{
    val extension = getExtension()
    if(extension.isEmpty()) return defValue
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    return if(mimeType.isNullOrEmpty()) defValue else mimeType
}
