package ucux.core.app

import android.app.Activity
import android.content.Context
import ucux.core.R

/**
 * Support codes for `Start`/`Finish`-`Activity` animation
 */
object AppSupport {

    /**
     * Animation for activity start
     *
     * @param context the `Context` necessary
     */
    @JvmStatic fun startActivityAnim(context: Context) {
        // Contexts that are not activities have no transition to override, so they are skipped
        // silently.
        if (context is Activity)
            context.overridePendingTransition(
                R.anim.start_activity_in,
                R.anim.start_activity_out
            )
    }

    /**
     * Animation for activity finish
     *
     * @param activity the ctx necessary
     */
    @JvmStatic fun finishActivityAnim(activity: Activity) {
        // Uses the finish animation pair instead of the platform default.
        activity.overridePendingTransition(
            R.anim.finish_activity_in,
            R.anim.finish_activity_out
        )
    }

}
