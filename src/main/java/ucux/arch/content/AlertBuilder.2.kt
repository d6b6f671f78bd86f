package ucux.arch.content

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.getFriendlyMessage

/**
 * A null receiver or a dialog that is not showing is left alone, so this can be called in any
 * state.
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
    var msg = if (e == null) null else getFriendlyMessage(e)
    // Covers both a null throwable and an empty friendly message, so the dialog never shows blank
    // text.
    if (msg.isNullOrEmpty()) msg = "未知信息"
    return this.toError(msg, cancelable, okPair)
}

/**
 * 错误提示框
 */
fun SweetAlertDialog.toError(msg: String, cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = Pair("确定", null)):
        SweetAlertDialog {
    return this.apply {
        // 1: error type
        changeAlertType(1)
        contentText = msg
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setConfirmText(okPair.first)
        // A null callback in okPair passes null as the listener.
        setConfirmClickListener(okPair.second?.let { func ->
            SweetAlertDialog.OnSweetClickListener { sdl ->
                func(sdl)
            }
        })
        // The same dialog can be reconfigured, so a cancel button shown by toSuccess is hidden
        // here.
        showCancelButton(false)
    }
}

/**
 * 等待对话框
 */
@JvmOverloads
fun SweetAlertDialog.toLoading(msg: String, cancelable: Boolean = false) {
    // Unlike the other builders this returns Unit, so it cannot be chained.
    this.apply {
        // 5: progress type
        changeAlertType(5)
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
    // Java callers need this overload because the defaulted toSuccess has no @JvmOverloads.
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
        // 2: success type
        changeAlertType(2)
        contentText = msg
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        showConfirmButton(true)
        setConfirmText(okPair.first)
        setConfirmClickListener(okPair.second?.let { func ->
            SweetAlertDialog.OnSweetClickListener { sdl ->
                func(sdl)
            }
        })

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
            // Hides a cancel button left over from an earlier configuration of this dialog.
            showCancelButton(false)
        }
    }
}
