package halo.android.pig.util

import android.webkit.MimeTypeMap
import java.io.File
import java.text.DecimalFormat

object FileUtil {

    /** The MIME type of [file] from its extension, or null when unknown. */
    @JvmStatic
    fun getMIMEType(file: File): String? {
        val ext = file.extension.lowercase()
        if (ext.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }

    /** [size] bytes as B, KB, MB, GB or TB with up to two decimals, e.g. 1536.0 -> "1.5KB". */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = if (size < 0) 0.0 else size
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return DecimalFormat("#.##").format(value) + units[i]
    }
}
