/*
 * Callbacks for a device search, giving an error message or found devices.
 */
package ucux.mdl.media.post.screencast

interface OnScreenCastBrowseListener {
    fun onBrowseError(msg: String?)
    fun onBrowseResult(results: List<ScreenCastServiceInfo>?)
}
