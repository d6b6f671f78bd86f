package ucux.app.views.alerts

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView

/**
 * A full-screen guide picture. A tap closes it; once closed, the key given to setShowKey is
 * marked shown so HelpCaseHelper shows that guide no more.
 */
class HelpDialog(context: Context, imgRes: Int, private val listener: OnHelpDialogListener?) : Dialog(context) {

    interface OnHelpDialogListener {
        fun onHelpDialogDismiss()
    }

    private var showKey: String? = null

    init {
        val image = ImageView(context)
        image.setImageResource(imgRes)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { dismiss() }
        setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnDismissListener {
            showKey?.let { HelpCaseHelper.setValue(it, true) }
            listener?.onHelpDialogDismiss()
        }
    }

    fun setShowKey(key: String): HelpDialog {
        showKey = key
        return this
    }
}
