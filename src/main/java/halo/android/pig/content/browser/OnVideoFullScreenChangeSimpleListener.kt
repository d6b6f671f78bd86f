package halo.android.pig.content.browser

import android.app.Activity
import android.view.WindowManager

/**
 * The fullscreen-video host as an activity does it: hardware acceleration on its window and the
 * requested orientation on the activity. Where the fullscreen view goes is left to the subclass.
 */
abstract class OnVideoFullScreenChangeSimpleListener(val activity: Activity) : OnVideoFullScreenChangeListener {

    override fun ensureHardwareAccelerated() {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }

    override fun requestedOrientation(orientation: Int) {
        activity.requestedOrientation = orientation
    }
}
