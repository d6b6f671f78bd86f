package ucux.mdl.common.alioss

import android.content.Context
import android.net.Uri
import android.util.Patterns
import java.io.File

/**
 * Paths and names of files kept in the cloud object store.
 */
object AliOssUtil {

    /**
     * The object key is the path of the url without its leading slash: ".../dir/a.pdf" gives "dir/a.pdf". The
     * object-store client addresses an endpoint given by IP address by path, the bucket first:
     * "http://10.0.0.1/bkt/dir/a.pdf" gives "dir/a.pdf".
     */
    @JvmStatic
    fun parseToObjectKey(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        val path = uri.path?.trimStart('/') ?: return ""
        return if (Patterns.IP_ADDRESS.matcher(uri.host ?: "").matches()) path.substringAfter('/') else path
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
