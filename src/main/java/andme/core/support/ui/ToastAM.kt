/*
 * Short toast helpers for a context, a view or a fragment, with extension forms, all ending in the
 * context overload. Also a View alert-dialog shortcut that forwards to the quateria helper with a
 * default OK button.
 */
package andme.core.support.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import quateria.core.content.showAlertDialog as showAlertDialogQ

/** Short toasts from a context, a view or a fragment. */
object ToastAM {

    @JvmStatic
    @JvmOverloads
    fun toast(ctx: Context, msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) {
        if (msg.isNullOrEmpty()) return
        // The application context is used so the toast does not hold the calling context, with the
        // given context as the fallback when it is null.
        Toast.makeText(ctx.applicationContext ?: ctx, msg, length).show()
    }

    @JvmStatic
    @JvmOverloads
    fun toast(view: View, msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) = toast(view.context, msg, length)

    @JvmStatic
    @JvmOverloads
    fun toast(fragment: Fragment, msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) {
        // A fragment that is not attached to a context shows nothing instead of failing.
        val ctx = fragment.context ?: return
        toast(ctx, msg, length)
    }
}

fun Context.toast(msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) = ToastAM.toast(this, msg, length)

fun View.toast(msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) = ToastAM.toast(this, msg, length)

fun Fragment.toast(msg: CharSequence?, length: Int = Toast.LENGTH_SHORT) = ToastAM.toast(this, msg, length)

fun View.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog = showAlertDialogQ(message, okPair, cancelPair, cancelable)
