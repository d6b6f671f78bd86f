/*
 * Implements SchemaTarget over a plain Context, and chooses how to launch by the runtime type of
 * that Context. The companion factories return the wrapper that fits a Context or a Fragment.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

/** Proxy of android.content.Context */
class SchemaContext(override val context: Context) : SchemaTarget {
    override fun startActivity(intent: Intent) {
        // Contexts that are neither an Activity nor an Application launch nothing.
        when (context) {
            is Activity -> {
                context.startActivity(intent)
            }
            is Application -> {
                // An Application has no task of its own, so it needs the new-task flag to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        when (context) {
            is Activity -> {
                context.startActivityForResult(intent, requestCode)
            }
            is Application -> {
                // An Application cannot receive results, so the request code is dropped and no
                // onActivityResult follows.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createSchemaTarget(context: Context): SchemaContext {
            return SchemaContext(context)
        }

        @JvmStatic
        fun createSchemaTarget(fragment: Fragment): SchemaFragmentContext {
            return SchemaFragmentContext(fragment)
        }
    }
}
