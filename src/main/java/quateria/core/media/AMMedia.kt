/*
 * Asks the platform media scanner to index files by path so that media queries can find them. The
 * array form passes the application context on, and the File and String forms wrap one path in an
 * array with no MIME types.
 */
package quateria.core.media

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Makes new files known to the media store, so galleries list them. */
object AMMedia {

    @JvmStatic
    fun mediaScannerScanFile(ctx: Context, paths: Array<String>, mimeTypes: Array<String>?, listener: MediaScannerConnection.OnScanCompletedListener?) {
        MediaScannerConnection.scanFile(ctx.applicationContext, paths, mimeTypes, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun mediaScannerScanFile(ctx: Context, file: File, listener: MediaScannerConnection.OnScanCompletedListener? = null) =
        mediaScannerScanFile(ctx, arrayOf(file.absolutePath), null, listener)

    @JvmStatic
    @JvmOverloads
    fun mediaScannerScanFile(ctx: Context, path: String, listener: MediaScannerConnection.OnScanCompletedListener? = null) =
        mediaScannerScanFile(ctx, arrayOf(path), null, listener)
}
