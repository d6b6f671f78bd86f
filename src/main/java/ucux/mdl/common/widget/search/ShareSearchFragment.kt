/*
 * Base fragment for a search screen that inflates the shared search layout, wires a cancel button
 * and the search field's keyboard action, and leaves the search itself to subclasses through
 * invokeSearchAction. The views are looked up in initViews, so the lateinit fields can be used
 * only after the base class has called it. Cancel closes the hosting activity and passes any
 * thrown error to the app's UI exception handler.
 */
package ucux.mdl.common.widget.search

import andme.core.AMCore
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ucux.mdl.common.R
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment

/**
 * @see [ucux.mdl.common.R.layout.share_layout_search]
 */
abstract class ShareSearchFragment : RefreshWithEmptyFragment() {

    protected var fakeStatusBar: View? = null
    protected lateinit var shareSearchCancel: TextView
        private set
    protected lateinit var shareSearchEdit: EditText
        private set

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_search, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first so the refresh and empty views exist before the search views
        // are wired.
        super.initViews(view, savedInstanceState)

        fakeStatusBar = view.findViewById(R.id.fake_status_bar)
        shareSearchCancel = view.findViewById(R.id.shareSearchCancel)
        shareSearchCancel.setOnClickListener { this@ShareSearchFragment.onShareCancelClick(it) }

        shareSearchEdit = view.findViewById(R.id.shareSearchEdit)
        shareSearchEdit.setOnEditorActionListener { v, actionId, event -> this@ShareSearchFragment.onEditEditorAction(v, actionId, event) }
    }

    /**[EditText.setOnEditorActionListener]*/
    protected open fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?):Boolean {
        println("onEditEditorAction ${event} action=${event?.action}")
        // The soft keyboard usually sends a null event, so the search runs at once; a hardware key
        // sends both down and up, and only the up runs the search, so one press searches once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.action == KeyEvent.ACTION_UP)) {
            invokeSearchAction(shareSearchEdit.text.toString())
        }
        // Returning true consumes every editor action, not only search.
        return true
    }

    protected open fun onShareCancelClick(v: View) {
        // The exception handler needs a context, so a detached fragment does nothing.
        val context = context ?: return
        try {
            activity?.finish()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }

    }

    protected abstract fun invokeSearchAction(content: String)

}
