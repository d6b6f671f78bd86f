/*
 * Hooks the adapter's delegate uses to redraw the list and move its selection.
 */
package ucux.mdl.chat.ui.adapter

interface ChatMessageAdapterCallback{

    fun notifyDataSetChanged()

    fun setSelection(position: Int)
}
