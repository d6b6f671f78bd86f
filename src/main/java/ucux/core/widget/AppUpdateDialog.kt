/*
 * Shows a centered full-screen dialog fragment for an app update, with an optional title, text,
 * and cancel and confirm callbacks set through chained setters before it is shown. The setters
 * only store fields. onViewCreated applies them to the views and onActivityCreated configures the
 * window, so values changed after the view exists are not shown. When the update is forced, the
 * cancel button is hidden, and back presses or outside touches cannot cancel the dialog.
 */
package ucux.core.widget

import andme.core.app.FullScreenDialogFragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ucux.core.R

class AppUpdateDialog : FullScreenDialogFragment() {

    private var cancelListener: ((DialogFragment) -> Unit)? = null
    private var confirmListener: ((DialogFragment) -> Unit)? = null
    private var title: String? = null
    private var content: String? = null
    /**
     * When true, this blocks back and outside-touch cancellation and hides the cancel button.
     */
    private var forceUpdate = false

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_update, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assumes the dialog and its window already exist; the !! throws if they do not.
        val lp = dialog?.window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog?.window?.attributes = lp
        dialog?.setCancelable(!forceUpdate)
        dialog?.setCanceledOnTouchOutside(!forceUpdate)
        // Back or outside-touch cancels also reach cancelListener. The cancel button calls dismiss
        // rather than cancel, so the listener fires once on each path.
        dialog?.setOnCancelListener { cancelListener?.invoke(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the layout does not
        // shift when the update is forced.
        requireView().findViewById<ImageButton>(R.id.cancel).visibility =
                if (forceUpdate) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvContent).text = content.orEmpty()
        // A null or empty title hides the title view entirely, instead of leaving a blank line.
        if (title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }
        requireView().findViewById<ImageButton>(R.id.cancel).setOnClickListener {
            cancelListener?.invoke(this)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            confirmListener?.invoke(this)
            dismiss()
        }
    }

    fun setCancelClickListener(cancelListener: ((DialogFragment) -> Unit)?): AppUpdateDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setConfirmClickListener(confirmListener: ((DialogFragment) -> Unit)?): AppUpdateDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setText(content: String): AppUpdateDialog {
        this.content = content
        return this
    }

    fun setTitle(title: String?): AppUpdateDialog {
        this.title = title
        return this
    }

    fun forceUpdate(forceUpdate: Boolean): AppUpdateDialog {
        this.forceUpdate = forceUpdate
        return this
    }
}
