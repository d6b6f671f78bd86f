/*
 * Builds Android AlertDialogs, and optionally shows them, for four kinds of caller: a Fragment, a
 * Context, a View and an AMUIViewModel. Each full-parameter function gets a Context from its
 * receiver and passes the message, the optional title, the two button pairs and the cancelable
 * flag to AMTipsNative.createAlertDialog, which builds the dialog. The show variants then call
 * show() on the result. Each button is a Pair of a nullable label and a nullable click listener;
 * the positive one defaults to a fixed label with no listener. The fixed-arity overloads further
 * down only fill in those same defaults and forward to the full functions, and JvmName exposes
 * everything on a Java class named AMTips.
 */
@file:JvmName("AMTips")

package quateria.core.content

import quateria.frame.ui_ktx.AMUIViewModel
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/* Fragment */

fun Fragment.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    // requireContext() throws IllegalStateException when the fragment has no host, so call this
    // only while the fragment is attached. The dialog comes back unshown, and the caller must call
    // show() itself.
    return AMTipsNative.createAlertDialog(requireContext(), message, okPair, cancelPair, cancelable)
}

/**
 * Does the same as createAlertDialog but shows the dialog before returning it, so the caller still
 * gets a handle it can use to dismiss it later.
 */
fun Fragment.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    // apply returns its receiver, so the value returned is the same dialog instance that was just
    // shown.
    return AMTipsNative.createAlertDialog(requireContext(), message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/**
 * Overload resolution picks this form or the message-only form by the type of the second argument.
 * For example, createAlertDialog("Error", "Disk full") selects this title form, while
 * createAlertDialog("Disk full", "Retry" to listener) selects the message form with a custom
 * positive button.
 */
fun Fragment.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    // Title comes before message in the AMTipsNative call. Both are CharSequence, so swapping them
    // would compile and silently swap heading and body.
    return AMTipsNative.createAlertDialog(requireContext(), title, message, okPair, cancelPair, cancelable)
}

/**
 * Shown counterpart of the title form above, with the same attachment requirement from
 * requireContext().
 */
fun Fragment.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(requireContext(), title, message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/* Context */

fun Context.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    // The receiver itself is the Context the dialog is bound to. A dialog shown from a Context
    // with no window, such as the application context, fails when show() runs.
    return AMTipsNative.createAlertDialog(this, message, okPair, cancelPair, cancelable)
}

/**
 * Shown counterpart of Context.createAlertDialog(message, ...).
 */
fun Context.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(this, message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/**
 * Title variant for a Context receiver; the arguments are forwarded in the same order as the
 * Fragment version.
 */
fun Context.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(this, title, message, okPair, cancelPair, cancelable)
}

/**
 * Creates with a title and then shows, returning the displayed dialog.
 */
fun Context.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(this, title, message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/* View */

fun View.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    // Uses the Context the view was created with, so the view does not need to be attached to a
    // window for this call to build the dialog.
    return AMTipsNative.createAlertDialog(context, message, okPair, cancelPair, cancelable)
}

/**
 * Shown counterpart for a View receiver; it returns the dialog after show().
 */
fun View.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(context, message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/**
 * Title variant for a View receiver; it resolves the Context in the same way as the message-only
 * form.
 */
fun View.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(context, title, message, okPair, cancelPair, cancelable)
}

/**
 * Shows a titled dialog using the view's Context.
 */
fun View.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
): AlertDialog {
    return AMTipsNative.createAlertDialog(context, title, message, okPair, cancelPair, cancelable)
        .apply { show() }
}

/* ViewModel */

fun AMUIViewModel.showAlert(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
) {
    // invokeContextAction hands the lambda a Context as `it`, and the dialog is created only
    // inside that callback. Whether and when it appears therefore depends on invokeContextAction,
    // and because the function returns Unit the caller gets no dialog handle.
    invokeContextAction {
        // show() is called here because there is no caller left to return the dialog to.
        AMTipsNative.createAlertDialog(it, message, okPair, cancelPair, cancelable).show()
    }
}

/**
 * Title variant of showAlert. Like the message form, it goes through invokeContextAction and
 * returns nothing.
 */
fun AMUIViewModel.showAlert(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
    cancelable: Boolean = true,
) {
    invokeContextAction {
        AMTipsNative.createAlertDialog(it, title, message, okPair, cancelPair, cancelable).show()
    }
}

/* Default Params */

fun Fragment.createAlertDialog(
    message: CharSequence
) = createAlertDialog(message, "确定" to null, null, true)

/**
 * These fixed-arity overloads repeat the default label, null cancelPair and true cancelable by
 * hand. Changing a default in a full signature above therefore does not change these forms. From
 * Kotlin, a call that needs no defaults lands here rather than on the full function; Java callers,
 * who never get Kotlin defaults, see these shorter signatures.
 */
fun Fragment.createAlertDialog(
    title: CharSequence,
    message: CharSequence
) = createAlertDialog(title, message, "确定" to null, null, true)

/**
 * The trailing comma and blank line are only formatting. This fills in no cancel button and a
 * cancelable dialog.
 */
fun Fragment.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = createAlertDialog(title, message, okPair, null, true)

/**
 * Supplies only cancelable = true; a null cancelPair passes through unchanged.
 */
fun Fragment.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(title, message, okPair, cancelPair, true)

/**
 * The second argument is a Pair, so this cannot clash with the title-plus-message overload above
 * it.
 */
fun Fragment.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = createAlertDialog(message, okPair, null, true)

/**
 * Forwards to the full message form with cancelable fixed to true.
 */
fun Fragment.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(message, okPair, cancelPair, true)

/**
 * Shown single-argument form. It forwards to the full showAlertDialog, which calls
 * requireContext().
 */
fun Fragment.showAlertDialog(
    message: CharSequence
) = showAlertDialog(message, "确定" to null, null, true)

fun Fragment.showAlertDialog(
    title: CharSequence,
    message: CharSequence
) = showAlertDialog(title, message, "确定" to null, null, true)

/**
 * Fills in a null cancelPair and cancelable = true before showing.
 */
fun Fragment.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = showAlertDialog(title, message, okPair, null, true)

fun Fragment.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(title, message, okPair, cancelPair, true)

/**
 * The Pair type of the second argument tells this apart from the title-plus-message form at 204.
 */
fun Fragment.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = showAlertDialog(message, okPair, null, true)

fun Fragment.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(message, okPair, cancelPair, true)

/**
 * Context default-parameter overloads follow the same pattern and carry their own copy of the
 * default label.
 */
fun Context.createAlertDialog(
    message: CharSequence
) = createAlertDialog(message, "确定" to null, null, true)

fun Context.createAlertDialog(
    title: CharSequence,
    message: CharSequence
) = createAlertDialog(title, message, "确定" to null, null, true)

/**
 * Leaves the cancel button unset and keeps the dialog cancelable.
 */
fun Context.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = createAlertDialog(title, message, okPair, null, true)

fun Context.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(title, message, okPair, cancelPair, true)

/**
 * Forwards with cancelPair null and cancelable true.
 */
fun Context.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = createAlertDialog(message, okPair, null, true)

fun Context.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(message, okPair, cancelPair, true)

/**
 * Shows with the default positive label and no listener, so tapping it runs no caller code.
 */
fun Context.showAlertDialog(
    message: CharSequence
) = showAlertDialog(message, "确定" to null, null, true)

fun Context.showAlertDialog(
    title: CharSequence,
    message: CharSequence
) = showAlertDialog(title, message, "确定" to null, null, true)

fun Context.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = showAlertDialog(title, message, okPair, null, true)

/**
 * Fixes only cancelable, passing both button pairs through unchanged.
 */
fun Context.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(title, message, okPair, cancelPair, true)

fun Context.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = showAlertDialog(message, okPair, null, true)

fun Context.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(message, okPair, cancelPair, true)

/**
 * View default-parameter overloads; each forwards to the full View function, which reads the
 * view's Context.
 */
fun View.createAlertDialog(
    message: CharSequence
) = createAlertDialog(message, "确定" to null, null, true)

fun View.createAlertDialog(
    title: CharSequence,
    message: CharSequence
) = createAlertDialog(title, message, "确定" to null, null, true)

/**
 * Fills in cancelPair null and cancelable true.
 */
fun View.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = createAlertDialog(title, message, okPair, null, true)

fun View.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(title, message, okPair, cancelPair, true)

fun View.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = createAlertDialog(message, okPair, null, true)

fun View.createAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = createAlertDialog(message, okPair, cancelPair, true)

/**
 * Shown single-argument form for a View receiver.
 */
fun View.showAlertDialog(
    message: CharSequence
) = showAlertDialog(message, "确定" to null, null, true)

fun View.showAlertDialog(
    title: CharSequence,
    message: CharSequence
) = showAlertDialog(title, message, "确定" to null, null, true)

fun View.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = showAlertDialog(title, message, okPair, null, true)

fun View.showAlertDialog(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(title, message, okPair, cancelPair, true)

/**
 * The Pair second argument selects the message form, not the title form.
 */
fun View.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = showAlertDialog(message, okPair, null, true)

fun View.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlertDialog(message, okPair, cancelPair, true)

/**
 * ViewModel overloads return Unit like the full showAlert, so no dialog handle is ever returned.
 */
fun AMUIViewModel.showAlert(
    message: CharSequence
) = showAlert(message, "确定" to null, null, true)

fun AMUIViewModel.showAlert(
    title: CharSequence,
    message: CharSequence
) = showAlert(title, message, "确定" to null, null, true)

fun AMUIViewModel.showAlert(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,

    ) = showAlert(title, message, okPair, null, true)

/**
 * Passes both pairs through unchanged and fixes cancelable to true.
 */
fun AMUIViewModel.showAlert(
    title: CharSequence,
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlert(title, message, okPair, cancelPair, true)

fun AMUIViewModel.showAlert(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
) = showAlert(message, okPair, null, true)

/**
 * Last overload; it forwards to the full message form with cancelable true.
 */
fun AMUIViewModel.showAlert(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>,
    cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?
) = showAlert(message, okPair, cancelPair, true)
