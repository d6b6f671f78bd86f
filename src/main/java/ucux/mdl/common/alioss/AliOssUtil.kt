package ucux.mdl.common.alioss

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Paths and names of files kept in the cloud object store.
 */
object AliOssUtil {

    /** The object key is the path of the url without its leading slash: ".../dir/a.pdf" gives "dir/a.pdf". */
    @JvmStatic
    fun parseToObjectKey(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val path = Uri.parse(url).path ?: return ""
        return path.trimStart('/')
    }

    /** The extension with its dot, "a.pdf" gives ".pdf"; a name without one gives "". */
    @JvmStatic
    fun getFileExtension(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val index = name.lastIndexOf('.')
        return if (index < 0) "" else name.substring(index)
    }

    /** Where a downloaded file of this name is kept: the app's external download folder, else its files folder. */
    @JvmStatic
    fun getDownloadFilePath(context: Context?, fileName: String): String {
        val dir = context?.getExternalFilesDir("download") ?: File(context?.filesDir, "download")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName).absolutePath
    }
}
