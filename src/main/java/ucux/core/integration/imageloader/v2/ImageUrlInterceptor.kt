/*
 * Replaces the iconset placeholder in image urls with the skin's configured iconset text, or with
 * a default when the skin gives none. The value is read once and cached until resetIconSet clears
 * it.
 */
package ucux.core.integration.imageloader.v2

import ucux.core.R
import ucux.lib.LibApp
import ucux.lib.util.SkinUtil

/**
 * Image url common interceptor
 */
object ImageUrlInterceptor {

    const val ICONSET_PLACEHOLDER_KEY = "{iconset}"
    private const val DEFAULT_ICONSET_VALUE = "110001"

    private var mIconSet: String? = null

    private val iconSet: String?
        get() {
            if (mIconSet == null) {
                val s = SkinUtil.getText(LibApp.instance(), R.string.skin_config_iconset)
                // An empty or null skin text falls back to the default, so after this line
                // mIconSet is not null.
                mIconSet = if (s.isNullOrEmpty()) DEFAULT_ICONSET_VALUE else s.toString()
            }
            return mIconSet
        }

    fun resetIconSet() {
        // The next replacement then reads the skin text again.
        mIconSet = null
    }

    fun replaceIconSet(url: String?) : String? {
        // A null url returns null, and a url without the placeholder comes back unchanged.
        return url?.replace(ICONSET_PLACEHOLDER_KEY, iconSet ?: "")
    }

}
