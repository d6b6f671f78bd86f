/*
 * Inflates one tag chip into a FlowLayout parent and switches it between a plain and a focused
 * look. bindValue stores the text and always resets the chip to unfocused, while the two focus
 * methods change text colour, background and delete icon, reading the colours from the listener on
 * every call. A tap on the text only reports to the listener, as selected or unselected depending
 * on isSelected, so the listener decides which focus method runs.
 */
package ucux.mdl.personal.share.tag

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import halo.common.android.dip
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.mdl.personal.R

/**
 *  包含展示内容的按钮holder
 */
open class TagItemHolder(val ctx: Context,val listener:TagItemListener,parent:ViewGroup) {
    /**
     * Changed only by the two focus methods; it decides which callback a tap fires.
     */
    var isSelected = false
    var data = ""
        private set
    /**
     * Read from init, so an override is read before the subclass's own fields are set.
     */
    protected open val isEnableDeleteView = true

    val itemView: View
    private val tvContent: TextView
    private val ivDel: ImageView

    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        itemView = inflater.inflate(R.layout.item_share_tag, parent, false)
        tvContent = itemView.findViewById(R.id.tv_label) as TextView
        // Only the text reacts to taps, not the delete icon or the rest of the item.
        tvContent.setOnClickListener(::onTagItemClick)
        ivDel = itemView.findViewById(R.id.iv_del) as ImageView
        if (!isEnableDeleteView)
            ivDel.visibility = View.GONE

        val params = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 2 dp margin on every side, converted to pixels, keeps neighbouring chips apart.
        val dip = ctx.dip(2)
        params.setMargins(dip, dip, dip, dip)
        itemView.layoutParams = params
    }

    fun bindValue(text: String) {
        this.data = text
        tvContent.text = data
        clearFocusImpl()
    }

    //点击
    fun requestFocusOnTouchImpl() {
        isSelected = true
        tvContent.setTextColor(listener.tagItemFocusedTextColor)
        if(isEnableDeleteView)
            ivDel.visibility = View.VISIBLE
        itemView.setBackgroundResource(R.drawable.bg_label_focus)
    }

    fun clearFocusImpl() {
        isSelected = false
        tvContent.setTextColor(listener.tagItemTextColor)
        if(isEnableDeleteView)
            ivDel.visibility = View.GONE
        itemView.setBackgroundResource(R.drawable.bg_label)
    }

    private fun onTagItemClick(v:View){
        try {
            // The holder leaves its own state alone here; the listener must call a focus method.
            if (isSelected)
                listener.onTagItemUnSelected(data)
            else
                listener.onTagItemSelected(data)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

}
