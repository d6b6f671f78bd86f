/*
 * Wraps an Activity, a Fragment or a plain Context behind one interface, so callers can start
 * activities without checking what they hold. ofContext picks the Activity wrapper when the
 * context is an Activity and the plain wrapper otherwise. ofFragment always wraps the fragment.
 * Each wrapper forwards to the start methods of the object it holds.
 */
package andme.core.app

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * 功能描述： 匿名 context
 */
interface AMAnonyContext {

    val realCtx: Context

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    private class ActivityContext(val activity: Activity) : AMAnonyContext {
        override val realCtx: Context
            get() = activity

        override fun startActivity(intent: Intent) {
            activity.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private class JustContext(val ctx: Context) : AMAnonyContext {

        override val realCtx: Context
            get() = ctx

        override fun startActivity(intent: Intent) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, because such a context has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            // A plain Context has no way to return a result, so the request code is dropped and a
            // normal start is done instead.
            startActivity(intent)
        }
    }

    private class FragmentContext(val fragment: Fragment) : AMAnonyContext {
        override val realCtx: Context
            get() = fragment.requireContext()

        override fun startActivity(intent: Intent) {
            fragment.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    companion object {

        fun ofContext(ctx: Context) : AMAnonyContext {
            return if (ctx is Activity) {
                ActivityContext(ctx)
            } else {
                JustContext(ctx)
            }
        }

        fun ofFragment(fragment: Fragment) : AMAnonyContext {
            return FragmentContext(fragment)
        }
    }
}
