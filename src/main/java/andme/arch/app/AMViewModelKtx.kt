package andme.arch.app

import android.content.DialogInterface
import quateria.core.content.showAlertDialog as showAlertDialogQ

/** Asks the screen of this view model to show an alert dialog. */
fun AMViewModel.showAlertDialog(
    message: CharSequence,
    okPair: Pair<CharSequence?, DialogInterface.OnClickListener?> = "确定" to null,
    cancelable: Boolean = true,
) {
    invokeContextAction { ctx -> ctx.showAlertDialogQ(message, okPair, null, cancelable) }
}
