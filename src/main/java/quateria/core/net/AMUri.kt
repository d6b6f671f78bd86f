/*
 * Resolves a Uri to a file system path. File uris and uris without a scheme give their own path.
 * Document uris from the external storage, downloads and media providers are mapped by their
 * document id. Any other content uri is looked up through the resolver's DATA column.
 */
package quateria.core.net

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File

/** Turns content and file uris into file paths. */
object AMUri {

    /** The file path behind [uri], or null when it has none. */
    @JvmStatic
    fun getRealPath(uri: Uri?, ctx: Context): String? {
        if (uri == null) return null
        // A uri with no scheme is treated as a plain path, so its path is returned as is.
        val scheme = uri.scheme
        if (scheme == null || scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (scheme != ContentResolver.SCHEME_CONTENT) return null
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val parts = docId.split(":")
                    // Only the primary volume maps to a path: primary:DCIM/a.jpg gives the
                    // external storage directory plus DCIM/a.jpg, and other volumes fall through
                    // to null.
                    if (parts.size == 2 && parts[0].equals("primary", true)) {
                        @Suppress("DEPRECATION")
                        return File(Environment.getExternalStorageDirectory(), parts[1]).absolutePath
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    if (docId.startsWith("raw:")) return docId.removePrefix("raw:")
                    // A non-numeric id without the raw: prefix cannot be appended to the downloads
                    // uri, so the result is null.
                    val id = docId.toLongOrNull() ?: return null
                    val content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return queryData(ctx, content, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val parts = docId.split(":")
                    if (parts.size != 2) return null
                    val base = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // For image:42 this queries the images table for the row whose _id is 42.
                    return queryData(ctx, base, "_id=?", arrayOf(parts[1]))
                }
            }
            return null
        }
        return queryData(ctx, uri, null, null)
    }

    @Suppress("DEPRECATION")
    private fun queryData(ctx: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        return try {
            // Only the first row is read. use closes the cursor, and any exception from the query
            // yields null.
            ctx.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
