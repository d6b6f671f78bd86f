/*
 * Collects feedback reasons for a homework item and passes the chosen reasons to a listener
 * registered with setConfirmClickListener. The presenter is attached in onCreate and detached in
 * onDestroy; its callbacks swap loading and content visibility, show a toast and close the dialog
 * on error, and deliver the reason list. renderFeedbackReasons puts the type-1 reason on its own
 * checkbox and the rest in a multi-select list. The checkbox and the list exclude each other:
 * checking the box clears the list and empties and disables the free-text field, and clicking a
 * list item unchecks the box.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_homework_dialog_feedback.*

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.frame.api.HomeworkApi.Reason
import ucux.lib.util.ViewUtil

class HwFeedbackDialog : DialogFragment(), HomeworkMvpView {

    override fun showLoading(message: String?) {
        layoutContent.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        layoutContent.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    override fun showError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * Throws if the dialog is no longer attached to a context.
     */
    override fun context(): Context = context!!

    private val presenter by lazy { HomeworkPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_homework_dialog_feedback, container, false)
    }

    private val chooseAdapter: ChooseAdapter<Reason> by lazy {
        ChooseAdapter<Reason>(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = chooseAdapter
        ViewUtil.fixNestedScroll(recycler)

        chooseAdapter.enableMultiSelect()

        // Requested only after the views exist, because renderFeedbackReasons writes to the
        // checkbox, field and adapter.
        presenter.getFeedbackReasons()

        cancel.setOnClickListener {
            dismiss()
        }

        submit.setOnClickListener {
            // When checked, only the type-1 reason is submitted; list selections and typed text
            // are ignored.
            val firstItemChecked = cbFistItem.isChecked
            if (firstItemChecked) {
                val firstItem = cbFistItem.tag as Reason
                confirmListener?.invoke(this, arrayListOf(firstItem))
                dismiss()
            } else {
                val selectedReason = chooseAdapter.selectItems
                val content = edtContent.text.toString().trim()
                if (content.isNotEmpty()) {
                    // Typed text is sent as an extra reason of type 2 alongside the selected list
                    // items.
                    selectedReason.add(Reason(content, 2))
                }
                // With no list selection and blank text, the dialog stays open and shows a short
                // toast instead of calling the listener.
                if (selectedReason.isEmpty()) {
                    Toast.makeText(context, "请选择反馈理由", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                confirmListener?.invoke(this, selectedReason)
                dismiss()
            }
        }
    }

    override fun renderFeedbackReasons(reasonList: List<Reason>?) {
        if (reasonList != null) {
            // Only the first type-1 reason is used; if there is none, the checkbox keeps its
            // layout visibility and has no tag, but its listener is still installed.
            val firstItem = reasonList.find { it.type == 1 }
            if (firstItem != null) {
                cbFistItem.visibility = View.VISIBLE
                cbFistItem.tag = firstItem
                cbFistItem.text = firstItem.toString()
            }
            cbFistItem.setOnCheckedChangeListener { buttonView, isChecked ->
                val content = edtContent
                if (isChecked) {
                    chooseAdapter.clearAllSelected()
                    content.isEnabled = false
                    content.setText("")
                } else {
                    content.isEnabled = true
                }
            }

            chooseAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                    cbFistItem.isChecked = false
                }
            }

            // Type-1 reasons are left out so they appear only as the checkbox.
            chooseAdapter.refreshList(reasonList.filter { it.type != 1 }.toList())
        }
    }

    override fun onStart() {
        super.onStart()
        // A dim amount of 0 stops the window behind from being darkened; this throws if the
        // fragment has no dialog.
        val window = dialog?.window!!
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
    }

    /**
     * The receiver is the dialog itself, so the lambda can call DialogFragment members; submit
     * dismisses right after invoking it.
     */
    private var confirmListener: (DialogFragment.(MutableList<Reason>) -> Unit)? = null

    /**
     * Returns the dialog so the call can be chained, for example straight into show.
     */
    fun setConfirmClickListener(confirmListener: DialogFragment.(MutableList<Reason>) -> Unit): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }
}
