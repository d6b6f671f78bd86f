/*
 * Maps remote image URLs to local file paths in the SDK's image directory, keeping only the text
 * after the last slash as the file name. Thumbnails get a "th" prefix so they don't collide with
 * full images. Null or empty input yields an empty string.
 */
package ucux.mdl.chat.utils

import com.hyphenate.util.EMLog
import com.hyphenate.util.ImageUtils
import com.hyphenate.util.PathUtil

object ChatUtils : ImageUtils() {

    @JvmStatic
    fun transformImageUrlAsLocalPath(remoteUrl: String?): String {
        if (remoteUrl.isNullOrEmpty()) return ""

        // For "a/b/c.jpg" this takes "c.jpg". With no slash, lastIndexOf returns -1, so the whole
        // string is kept.
        val img_name = remoteUrl.substring(remoteUrl.lastIndexOf("/")+1, remoteUrl.length)
        val path = PathUtil.getInstance().imagePath.toString()+"/"+img_name
        EMLog.d("msg", "image path:" + path)
        return path
    }

    @JvmStatic
    fun transformThumbnailUrlAsLocalPath(thumbRemoteUrl: String?): String {
        if (thumbRemoteUrl.isNullOrEmpty()) return ""

        val img_name = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/")+1, thumbRemoteUrl.length)
        // "th" is joined directly to the name, so "c.jpg" becomes "thc.jpg".
        val path = PathUtil.getInstance().imagePath.toString() + "/th" + img_name
        EMLog.d("msg", "thum image path:" + path)
        return path
    }

}
