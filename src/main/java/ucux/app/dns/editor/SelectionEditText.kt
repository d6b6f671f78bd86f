/*
 * EditText that passes each selection change on to one optional listener after running the
 * platform's own handling. When selStart equals selEnd, there is a caret and no selected range.
 */
package ucux.app.dns.editor

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class SelectionEditText : EditText {
    private var selectionListener: OnSelectionChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // The safe call covers the time before any listener has been set.
        selectionListener?.onSelectionChanged(selStart, selEnd)
    }

    /**
     * Only one listener is held; a new one replaces the old, and the non-null parameter gives no
     * way to clear it.
     */
    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener) {
        this.selectionListener = listener
    }

    interface OnSelectionChangeListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }


}
