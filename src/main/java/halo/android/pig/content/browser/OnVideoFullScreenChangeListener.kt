/*
 * Callbacks a host supplies so an in-page video can go full screen: it enables hardware
 * acceleration, sets orientation, and attaches or detaches the video view.
 */
package halo.android.pig.content.browser

import android.view.View

interface OnVideoFullScreenChangeListener {

    fun ensureHardwareAccelerated()

    fun requestedOrientation(orientation: Int)

    fun attachFullScreenView(view: View)

    fun detachFullScreenView(view: View)
}
