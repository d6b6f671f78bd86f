package andme.lang

import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

/** Hashing and URL encoding helpers. */
object Encoders {

    /** The lower-case hex MD5 of [value]'s UTF-8 bytes. */
    @JvmStatic
    fun toMd5(value: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            val i = b.toInt() and 0xFF
            if (i < 0x10) sb.append('0')
            sb.append(Integer.toHexString(i))
        }
        return sb.toString()
    }

    /** Percent-encodes [value] (a space as %20, not the form encoding's "+"), so that Uri.decode reads it back as URLDecoder does. */
    @JvmStatic
    fun urlEncode(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }

    @JvmStatic
    fun urlDecode(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return URLDecoder.decode(value, "UTF-8")
    }
}
