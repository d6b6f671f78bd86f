/*
 * Centered full-screen dialog that lets the user pick a refusal reason from three fixed options
 * shown through a ChooseAdapter list. Submit passes the first selected option to the confirm
 * listener and dismisses; with nothing selected it shows a toast and stays open. Cancel calls the
 * cancel listener and then dismisses. Both listeners are set through setters that return the
 * dialog, so the calls can be chained.
 */
package ucux.app.homework

import andme.core.app.FullScreenDialogFragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_homework_dialog_refuse.*

import ucux.app.R

class HwRefuseDialog : FullScreenDialogFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_homework_dialog_refuse, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler.layoutManager = LinearLayoutManager(context)
        val chooseAdapter = ChooseAdapter<String>(context!!)
        recycler.adapter = chooseAdapter
        // These three fixed reasons are the only choices offered.
        chooseAdapter.refreshList(mutableListOf("答案错误", "讲解过于简单", "图片与问题无关"))

        cancel.setOnClickListener {
            cancelListener?.invoke(this)
            dismiss()
        }

        submit.setOnClickListener {
            val comment = getComment()
            if (TextUtils.isEmpty(comment)) {
                Toast.makeText(context, "请选择拒绝原因", Toast.LENGTH_SHORT).show()
            } else {
                confirmListener?.invoke(this, comment)
                dismiss()
            }
        }
    }

    /**
     * Runs after the dialog has been created, so its window attributes can be changed to center
     * it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.CENTER
            it.attributes = attributes
        }
    }

    /**
     * Uses only the first selected item; with no selection it returns an empty string, which
     * submit treats as no reason chosen.
     */
    private fun getComment(): String {
        val adapter = recycler.adapter as ChooseAdapter<String>
        return adapter.selectItems.getOrNull(0) ?: ""
    }


    /**
     * Optional; when null, cancel only dismisses.
     */
    private var cancelListener: ((DialogFragment) -> Unit)? = null
    fun setCancelClickListener(cancelListener: ((DialogFragment) -> Unit)?): DialogFragment {
        this.cancelListener = cancelListener
        return this
    }

    /**
     * Receives the dialog and the chosen reason; it is not called while the reason is empty.
     */
    private var confirmListener: ((DialogFragment, String) -> Unit)? = null
    fun setConfirmClickListener(confirmListener: ((DialogFragment, String) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }
}
