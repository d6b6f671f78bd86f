/*
 * Builds and reconfigures the app's dialogs: sweet-style alerts, loading spinners, action sheets,
 * update prompts, list dialogs, popup menus and input alerts. AlertBuilder holds builders that
 * take buttons as Pair(label, callback). A null pair hides the button, and a null callback keeps
 * the button without a custom handler. The top-level extensions below switch an existing
 * SweetAlertDialog to an error, loading or success state in place, so one dialog can go from
 * loading to a result without opening a new window. Most builders return the dialog unshown unless
 * asked to show it.
 */
package ucux.arch.content

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ms.view.alert.ActionSheet
import ms.view.alert.ActionSheet.ActionSheetListener

import self.lucio.component.sweetdialog.InputAlertDialog
import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.core.widget.AppUpdateDialog
import ucux.core.widget.ListDialog

object AlertBuilder {
    /**
     * Type codes passed straight to the SweetAlertDialog constructor; buildAlert defaults to
     * WARNING_TYPE and buildLoadingAlert uses PROGRESS_TYPE.
     */
    const val NORMAL_TYPE = 0
    const val ERROR_TYPE = 1
    const val SUCCESS_TYPE = 2
    const val WARNING_TYPE = 3
    const val CUSTOM_IMAGE_TYPE = 4
    const val PROGRESS_TYPE = 5

    @JvmStatic
    @JvmOverloads
    fun buildAlert(
        ctx: Context,
        content: String,
        title: String? = null,
        positive: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "确定" to null,
        negative: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "取消" to null,
        cancelable: Boolean = true,
        cancelableOnTouchOutside: Boolean = true,
        autoShow: Boolean = true,
        alertType: Int = WARNING_TYPE,
        show: Boolean = autoShow
    ): SweetAlertDialog {
        val dialog = SweetAlertDialog(ctx, alertType)
        dialog.setTitleText(title)
                .setContentText(content)

        // A null positive hides the confirm button. A pair with a null listener still shows the
        // button, just without a custom click handler. `also` returns the non-null pair, so the
        // elvis branch runs only when the pair itself is null.
        positive?.also {
            dialog.showConfirmButton(true)
                    .setConfirmText(it.first)
                    .setConfirmClickListener(it.second)
        } ?: dialog.showConfirmButton(false)

        // The cancel button follows the same rule: a null negative hides it.
        negative?.also {
            dialog.showCancelButton(true)
                    .setCancelText(it.first)
                    .setCancelClickListener(it.second)
        } ?: dialog.showCancelButton(false)

        // The back key and a touch outside are controlled separately, so a dialog can ignore
        // outside taps yet still close on back.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside)

        // show follows autoShow, and both default to true: the dialog shows unless the caller
        // passes false for one of them, and then calls show() on the returned dialog itself.
        if (show) dialog.show()
        return dialog
    }

    @JvmStatic
    @JvmOverloads
    fun buildLoadingAlert(
        ctx: Context,
        msg: String = "正在加载，请稍后",
        autoShow: Boolean = false
    ): SweetAlertDialog {
        // A loading alert can never be cancelled by back or by an outside touch, so the caller
        // must dismiss it, for example with dismissSafely. Unlike buildAlert, it defaults to not
        // showing.
        return SweetAlertDialog(ctx, PROGRESS_TYPE)
                .setContentText(msg)
                .also {
                    it.setCancelable(false)
                    it.setCanceledOnTouchOutside(false)

                    if (autoShow) it.show()
                }
    }

    /**
     * Returns the ActionSheet builder unshown; the caller finishes and shows it. Because
     * otherChoices is a vararg placed before them, Kotlin callers must name cancelText, cancelable
     * and listener. cancelable only governs cancelling on an outside touch.
     */
    @JvmStatic
    @JvmOverloads
    fun buildActionSheet(
        ctx: Context,
        fm: FragmentManager,
        vararg otherChoices: String,
        cancelText: String = "取消",
        cancelable: Boolean = true,
        listener: ActionSheetListener
    ): ActionSheet.Builder {
        return ActionSheet.createBuilder(ctx, fm)
            .setCancelButtonTitle(cancelText)
            .setOtherButtonTitles(*otherChoices)
            .setCancelableOnTouchOutside(cancelable)
            .setListener(listener)
    }

    /**
     * Takes the fragment manager from the activity and wraps the lambda in an ActionSheetListener.
     * onDismiss is empty, so the lambda is told only of choice clicks, never of cancel or dismiss.
     */
    @JvmStatic
    @JvmOverloads
    fun buildActionSheet(
        fa: FragmentActivity,
        vararg otherChoices: String,
        cancelText: String = "取消",
        cancelable: Boolean = true,
        listener: (ActionSheet, Int) -> Unit
    ) = buildActionSheet(
        fa,
        fa.supportFragmentManager,
        otherChoices = *otherChoices, cancelText = cancelText, cancelable = cancelable,
        listener = object : ActionSheetListener {
            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) =
                listener(actionSheet, index)

            override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

            }
        }
    )

    fun buildActionSheet(
        ctx: Context,
        fm: FragmentManager,
        vararg otherChoices: String,
        cancelText: String = "取消",
        cancelable: Boolean = true,
        listener: (ActionSheet, Int) -> Unit
    ) = buildActionSheet(
        ctx,
        fm,
        otherChoices = *otherChoices, cancelText = cancelText, cancelable = cancelable,
        listener = object : ActionSheetListener {
            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) =
                listener(actionSheet, index)

            override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

            }
        }
    )

    /**
     * Returns the AppUpdateDialog unshown; the caller must show it with a FragmentManager, as
     * showUnrecognizedActionAlert does. A null cancelListener leaves the cancel action without a
     * custom callback.
     */
    @JvmStatic
    @JvmOverloads
    fun buildUpdateAlert(
        tip: String,
        title: String? = "发现新版本",
        confirmListener: (DialogFragment) -> Unit,
        cancelListener: ((DialogFragment) -> Unit)? = null,
        forceUpdate: Boolean = false)
        = AppUpdateDialog()
                .setText(tip)
                .setTitle(title)
                .setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener)
                .forceUpdate(forceUpdate)

    @JvmStatic
    fun showUnrecognizedActionAlert(ctx: Context) {
        // Only a FragmentActivity has the FragmentManager that the fragment-based update dialog
        // needs. Any other Context falls back to a SweetAlertDialog carrying the same text.
        if (ctx is FragmentActivity) {
            buildUpdateAlert("当前版本过低,请升级.", "温馨提示",
                    confirmListener = {
                        CoreApp.instance().funcDelegate.startDownloadApkActivity(ctx, false)
                    })
                    .show(ctx.supportFragmentManager, null)
        } else {
            buildAlert(ctx,"当前版本过低,请升级.", "温馨提示",
            "立即更新" to {
                // The dialog is closed before the download screen opens, so it does not stay on
                // top once the user returns. The isShowing check skips dismissing a dialog that is
                // already closed.
                if (it.isShowing) it.dismiss()

                CoreApp.instance().funcDelegate.startDownloadApkActivity(ctx, false)
            }, "以后再说" to null, autoShow = true)
        }
    }

    /**
     * Items, click handler and cancelable are set before the caller shows the returned ListDialog.
     */
    @JvmStatic
    @JvmOverloads
    fun createListDialog(
        vararg items: String,
        cancelable: Boolean = true,
        itemClick: (String) -> Unit
    ) = ListDialog().also {
        it.setItems(*items)
        it.setOnItemClickListener(itemClick)
        it.isCancelable = cancelable
    }

    /**
     * The menu is returned unshown. The Boolean from onMenuClick is passed back as the handled
     * flag for the tapped item.
     */
    fun createPopMenu(ctx: Context, view: View,
                      menuRes: Int, gravity: Int = Gravity.BOTTOM or Gravity.RIGHT,
                      onMenuClick: (MenuItem) -> Boolean): PopupMenu =
            PopupMenu(ctx, view).also {
                it.gravity = gravity
                it.inflate(menuRes)
                it.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { onMenuClick(it) })
            }

    /**
     * A single cancelable flag drives both back-key and outside-touch cancellation. The dialog is
     * shown only when autoShow is true.
     */
    fun createInputAlert(ctx: Context, title: String? = null, alertContent: String? = "",
                         inputContent: String? = "", inputHint: String? = "",
                         confirmText: String?= "确定", onConfirmClick: (String, InputAlertDialog) -> Unit,
                          cancelText: String = "取消", onCancelClick: ((InputAlertDialog) -> Unit)? = null,
                         cancelable: Boolean = true, autoShow: Boolean = false): InputAlertDialog {
        return InputAlertDialog(ctx).also {
            it.setTitleText(title)
            it.setContentText(alertContent)
            it.setEditContentText(inputContent)
            it.setHintText(inputHint)
            it.setConfirmText(confirmText)
            it.setConfirmClickListener(object : InputAlertDialog.OnInputClickListener {
                override fun onClick(dialog: InputAlertDialog) {
                    // The text is read from the dialog being built at the moment of the click, so
                    // the callback gets what the user typed; a null text becomes an empty string.
                    onConfirmClick(it.editText ?: "", dialog)
                }
            })
            it.setCancelable(cancelable)
            it.setCancelText(cancelText)
            it.setCancelClickListener(onCancelClick)
            it.setCanceledOnTouchOutside(cancelable)

            if (autoShow) it.show()
        }
    }
}

/**
 * Declared on a nullable receiver, so callers can use it on a dialog field that may still be null,
 * without a ?. call.
 */
fun SweetAlertDialog?.dismissSafely() {
    if (this != null && this.isShowing) {
        this.dismiss()
    }
}

@JvmOverloads
fun SweetAlertDialog.toError(e: Throwable?, cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = Pair("确定", null)):
        SweetAlertDialog {
    // A null exception and an empty friendly message both end in the same fallback text, so the
    // error dialog never shows blank content.
    var msg = if (e == null) null else getFriendlyMessage(e)
    if (msg.isNullOrEmpty()) msg = "未知信息"
    return this.toError(msg, cancelable, okPair)
}

/**
 * 错误提示框
 */
fun SweetAlertDialog.toError(msg: String, cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = Pair("确定", null)):
        SweetAlertDialog {
    // Changes the dialog's type in place and hides the cancel button. A null okPair callback sets
    // a null confirm listener, which removes any listener set earlier.
    return this.apply {
        changeAlertType(SweetAlertDialog.ERROR_TYPE)
        contentText = msg
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setConfirmText(okPair.first)
        setConfirmClickListener(okPair.second?.let { func ->
            SweetAlertDialog.OnSweetClickListener { sdl ->
                func(sdl)
            }
        })
        showCancelButton(false)
    }
}

/**
 * 等待对话框
 */
@JvmOverloads
fun SweetAlertDialog.toLoading(msg: String, cancelable: Boolean = false) {
    // Returns Unit, unlike toError and toSuccess, so it cannot be chained. The default cancelable
    // of false keeps the spinner open until code dismisses it.
    this.apply {
        changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
        contentText = msg
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        showCancelButton(false)
    }
}

/**
 * 成功对话框（可取消，仅确定按钮）
 */
fun SweetAlertDialog.toSuccess(msg: String): SweetAlertDialog {
    // Written out separately because the full overload has no @JvmOverloads, so Java callers
    // cannot rely on its defaults.
    return toSuccess(msg, true, Pair("确定", null), null)
}

/**
 * 成功对话框
 */
fun SweetAlertDialog.toSuccess(msg: String, cancelable: Boolean = true,
                               okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = Pair("确定", null),
                               cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = null):
        SweetAlertDialog {
    return this.apply {
        changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
        contentText = msg
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        // The confirm button is shown explicitly, since the dialog may come from a state that had
        // hidden it.
        showConfirmButton(true)
        setConfirmText(okPair.first)
        setConfirmClickListener(okPair.second?.let { func ->
            SweetAlertDialog.OnSweetClickListener { sdl ->
                func(sdl)
            }
        })

        // A null cancelPair hides the cancel button. Otherwise the button is shown, and a null
        // callback inside the pair clears any earlier cancel listener.
        if (cancelPair != null) {
            showCancelButton(true)
            setCancelText(cancelPair.first)
            setCancelClickListener(cancelPair.second?.let { func ->
                SweetAlertDialog.OnSweetClickListener { sdl ->
                    func(sdl)
                }
            })
        }
        else {
            showCancelButton(false)
        }
    }
}

/**
 * Extension forms of [AlertBuilder]'s builders, for Kotlin callers inside a Context or Activity.
 */
fun Context.buildAlert(
    content: String,
    title: String? = null,
    okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "确定" to null,
    cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "取消" to null,
    cancelable: Boolean = true,
    cancelableOnTouchOutside: Boolean = true,
    autoShow: Boolean = false
): SweetAlertDialog = AlertBuilder.buildAlert(this, content, title, okPair, cancelPair,
        cancelable, cancelableOnTouchOutside, autoShow)

/**
 * Shorthand that keeps AlertBuilder's defaults for the cancel label and for outside-touch
 * cancelling.
 */
fun buildActionSheet(fa: FragmentActivity, vararg otherChoices: String,
                     listener: (ActionSheet, Int) -> Unit): ActionSheet.Builder =
        AlertBuilder.buildActionSheet(fa, *otherChoices, listener = listener)

/**
 * Shorthand that keeps the list dialog cancelable by default.
 */
fun createListDialog(vararg items: String, itemClick: (String) -> Unit): ListDialog =
        AlertBuilder.createListDialog(*items, itemClick = itemClick)
