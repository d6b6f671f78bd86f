/*
 * Builds AndroidX alert dialogs from a message, an optional title and label/listener pairs for the
 * positive and negative buttons. Both public overload families route into createAlert, and the
 * show variants first create the dialog and then call show() on it. By default there is a positive
 * button with a fixed label and no listener, and no negative button.
 */
package quateria.core.content

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AMTipsNative {

    /**
     * Passes a null title, so createAlert never calls setTitle and the dialog shows only the
     * message.
     */
    @JvmStatic
    @JvmOverloads
    fun createAlertDialog(ctx: Context, message: CharSequence,
                          okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = Pair("确定", null),
                          cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
                          cancelable: Boolean = true
    ): AlertDialog = createAlert(ctx, null, message, okPair, cancelPair, cancelable)

    /**
     * Returns the dialog it has already shown, so the caller can keep it and dismiss it later.
     */
    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(ctx: Context, message: CharSequence,
                        okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = Pair("确定", null),
                        cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
                        cancelable: Boolean = true
    ): AlertDialog = createAlertDialog(ctx, message, okPair, cancelPair, cancelable).apply { show() }


    /**
     * An empty title gives the same result as the untitled overload, because createAlert skips
     * setTitle for empty text.
     */
    @JvmStatic
    @JvmOverloads
    fun createAlertDialog(ctx: Context, title: CharSequence, message: CharSequence,
                          okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = Pair("确定", null),
                          cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
                          cancelable: Boolean = true
    ): AlertDialog = createAlert(ctx, title, message, okPair, cancelPair, cancelable)

    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(ctx: Context, title: CharSequence, message: CharSequence,
                        okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = Pair("确定", null),
                        cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>? = null,
                        cancelable: Boolean = true
    ): AlertDialog = createAlertDialog(ctx, title, message, okPair, cancelPair, cancelable).apply { show() }


    /**
     * A null pair leaves that button out. A pair with a null listener still adds the button, and a
     * click on it just dismisses the dialog.
     */
    internal fun createAlert(ctx: Context, title: CharSequence?, message: CharSequence?,
                            okPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?,
                            cancelPair: Pair<CharSequence?, DialogInterface.OnClickListener?>?,
                            cancelable: Boolean): AlertDialog = AlertDialog.Builder(ctx)
        .setMessage(message)
        .also { builder ->
            okPair?.let { builder.setPositiveButton(it.first, it.second) }
            cancelPair?.let { builder.setNegativeButton(it.first, it.second) }
            title?.let { if (it.isNotEmpty()) builder.setTitle(it) }
            // When false, the back key and touches outside the dialog do not dismiss it.
            builder.setCancelable(cancelable)
        }
        .create()


}
