package quateria.frame.ui_ktx

import android.content.Context
import android.content.Intent
import android.widget.Toast

/** What a view model asks of the screen that shows it. */
interface AMUIEvents {

    fun finish()

    fun onBackPressed()

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun toast(msg: String, length: Int = Toast.LENGTH_SHORT)

    fun invokeContextAction(ctxAction: UIContextAction)

    fun invokeContextAction(action: (Context) -> Unit)

    /** Work that needs the screen's context. */
    interface UIContextAction {
        fun onUIContextAction(ctx: Context)
    }
}
