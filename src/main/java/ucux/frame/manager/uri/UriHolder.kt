/*
 * Builds android.net.Uri values for contact screens. Each public getter passes host "contact" and
 * a fixed path to UriBiz.genUriString, converts the result to a string and parses it with
 * Uri.parse. The host-only getUri and getUriString overloads follow the same steps without a path.
 */
package ucux.frame.manager.uri

import android.net.Uri

object UriHolder {
    fun getAddFriendUri() = getUri("contact", "/addfriend")
    fun getFriendRequestUri() = getUri("contact", "/friendrequest")
    fun getGroupRequestUri() = getUri("contact", "/grouprequest")
    fun getAddGroupUri() = getUri("contact", "/addgroup")

    fun getJoinGroupUri() = getUri("contact", "/joingroup")
    fun getJoinInviteUri() = getUri("contact", "/joininvite")
    fun getAddMPAccountUri() = getUri("contact", "/addmpaccount")

    private fun getUriString(host: String): String {
        return UriBiz.genUriString(host).toString()
    }

    private fun getUriString(host: String, path: String): String {
        return UriBiz.genUriString(host, path).toString()
    }

    private fun getUri(host: String): Uri {
        return getUriForContent(getUriString(host))
    }

    private fun getUri(host: String, path: String): Uri {
        return getUriForContent(getUriString(host, path))
    }

    private fun getUriForContent(schema: String): Uri {
        return Uri.parse(schema)
    }
}
