/*
 * Pairs an untyped device handle with a display name that can be changed.
 */
package ucux.mdl.media.post.screencast

data class ScreenCastServiceInfo(val data: Any, var name: String?)
