/*
 * Runs permission requests and settings screens through one invisible holder fragment per fragment
 * manager. FragmentPermissionCaller finds or adds that fragment, and forwards each call to it. The
 * holder stores each callback under a fresh request code, starts the system request, and removes
 * and calls the callback when the system reports back with that code. The pending maps live only
 * in the holder, so a callback runs only if its code comes back to the same holder instance.
 */
package halo.android.permission.caller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Asks the system for permissions on behalf of an activity or a fragment. */
interface PermissionCaller {

    /**
     * Used by callers to read the package manager, check permissions and build intents.
     */
    val context: Context

    /** Requests [permissions]; [onResult] gets the granted and the denied ones. */
    fun requestPermissions(permissions: Array<String>, onResult: (granted: List<String>, denied: List<String>) -> Unit)

    /** Starts [intent] and calls [onReturn] when its screen is left. */
    fun startForResult(intent: Intent, onReturn: () -> Unit)
}

/** A caller that works through an invisible fragment added to [manager]. */
internal class FragmentPermissionCaller(
    override val context: Context,
    private val manager: FragmentManager
) : PermissionCaller {

    /**
     * Reuses the holder already added under TAG, so every request on one manager shares one
     * fragment and one code counter.
     */
    private fun holder(): PermissionHolderFragment {
        val found = manager.findFragmentByTag(PermissionHolderFragment.TAG) as? PermissionHolderFragment
        if (found != null) return found
        val created = PermissionHolderFragment()
        // The commit is synchronous, so the next holder() call finds this fragment by tag instead
        // of adding a second one. Allowing state loss lets it run even after the host's state is
        // saved.
        manager.beginTransaction().add(created, PermissionHolderFragment.TAG).commitNowAllowingStateLoss()
        return created
    }

    override fun requestPermissions(permissions: Array<String>, onResult: (List<String>, List<String>) -> Unit) {
        holder().request(permissions, onResult)
    }

    override fun startForResult(intent: Intent, onReturn: () -> Unit) {
        holder().startForResult(intent, onReturn)
    }
}

/** Holds the pending requests; the system reports their results here. */
class PermissionHolderFragment : Fragment() {

    /**
     * Callbacks waiting for a permission result, keyed by request code; each entry is removed when
     * its result arrives.
     */
    private val pendingPermissions = HashMap<Int, (List<String>, List<String>) -> Unit>()
    /**
     * Callbacks waiting for a started screen to return, keyed by request code.
     */
    private val pendingIntents = HashMap<Int, () -> Unit>()
    /**
     * Permission requests and started screens draw codes from this one counter, so their codes
     * never repeat until it wraps.
     */
    private var nextCode = 0x4A00

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives a configuration change, and with it the pending callbacks.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    internal fun request(permissions: Array<String>, onResult: (List<String>, List<String>) -> Unit) {
        // Fragment request codes must fit in 16 bits, so the counter is masked: after 0xFFFF the
        // next code is 0.
        val code = nextCode++ and 0xFFFF
        pendingPermissions[code] = onResult
        @Suppress("DEPRECATION")
        requestPermissions(permissions, code)
    }

    internal fun startForResult(intent: Intent, onReturn: () -> Unit) {
        val code = nextCode++ and 0xFFFF
        pendingIntents[code] = onReturn
        @Suppress("DEPRECATION")
        startActivityForResult(intent, code)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A code with no pending callback, such as one already answered, is ignored.
        val callback = pendingPermissions.remove(requestCode) ?: return
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        // A grant array shorter than the permission array counts the unmatched permissions as
        // denied.
        permissions.forEachIndexed { i, p ->
            if (i < grantResults.size && grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED) granted.add(p)
            else denied.add(p)
        }
        callback(granted, denied)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the code matters; result code and data are not passed to the callback.
        pendingIntents.remove(requestCode)?.invoke()
    }

    companion object {
        /**
         * The tag that holder() looks up to find the fragment again.
         */
        const val TAG = "halo.permission.holder"
    }
}
