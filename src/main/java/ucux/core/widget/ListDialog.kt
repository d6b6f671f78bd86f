/*
 * A full-screen dialog fragment that shows strings as clickable text rows, reports the tapped
 * string and then closes. Items are always kept in a list. Before the view exists, setItems and
 * addItemDynamic only change that list, and onViewCreated builds the rows from it. After the view
 * exists, setItems rebuilds every row and addItemDynamic appends one row. The setters return the
 * dialog so calls can be chained.
 */
package ucux.core.widget

import andme.core.app.FullScreenDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ucux.core.R

class ListDialog : FullScreenDialogFragment() {

    private var mItemClickCallback: ((String) -> Unit)? = null
    private lateinit var mContentView: LinearLayout

    private val items = mutableListOf<String>()
    /**
     * One listener is shared by every row. It reads the text from the clicked view, calls the
     * callback with it, and only then dismisses.
     */
    private val itemClickLitener = View.OnClickListener { v ->
        if (v is TextView) {
            mItemClickCallback?.invoke(v.text.toString())
            dismiss()
        }
    }
    /**
     * Set only after the first rows have been built, so mContentView is initialized whenever this
     * is true.
     */
    private var isViewInit = false

    fun setOnItemClickListener(callback: (String) -> Unit): ListDialog {
        mItemClickCallback = callback
        return this
    }

    fun setItems(vararg items: String): ListDialog {
        this.items.clear()
        this.items.addAll(items)
        if (isViewInit) {
            addItemsDynamicView()
        }
        return this
    }

    fun addItemDynamic(item: String): ListDialog {
        this.items.add(item)
        if (isViewInit) {
            addItemView(item)
        }
        return this
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.list_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws a NullPointerException if there is no dialog or window at this point. Otherwise
        // the window is centered on screen.
        val window  = dialog?.window!!
        val params = window.attributes
        params.gravity =  Gravity.CENTER
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContentView=view.findViewById(R.id.contentLayout)

        // The division runs first on integers. For example, a width of 1080 gives 154 times 5,
        // which is 770 pixels.
        val contentWidth=resources.displayMetrics.widthPixels/7*5

        val contentParams=mContentView.layoutParams
        contentParams.width=contentWidth
        mContentView.layoutParams=contentParams

        addItemsDynamicView()
        isViewInit = true
    }

    private fun addItemsDynamicView() {
        // Clearing first keeps rows from being duplicated when setItems runs after the view is
        // built.
        mContentView.removeAllViews()
        for (item in items) {
            addItemView(item)
        }
    }

    private fun addItemView(item: String) {
        // The inflater comes from the content view's context, so each row picks up that context's
        // theme.
        val inflater = mContentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.list_dialog_item_view, mContentView, false) as TextView
        itemView.text = item
        itemView.setOnClickListener(itemClickLitener)
        mContentView.addView(itemView)
    }

}
