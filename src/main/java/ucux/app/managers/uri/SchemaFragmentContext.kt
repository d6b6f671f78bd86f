/*
 * Launches through the fragment, so results return to the fragment's own onActivityResult.
 */
package ucux.app.managers.uri

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

class SchemaFragmentContext(val fragment: Fragment) : SchemaTarget {
    /**
     * Throws if the fragment is detached and has no activity.
     */
    override val context: Context
        get() = fragment.activity as Context

    override fun startActivity(intent: Intent) {
        fragment.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        fragment.startActivityForResult(intent, requestCode)
    }
}
