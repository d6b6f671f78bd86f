/*
 * Holds one row's label, value and arrow views. bindData fills the texts and, only for a non-empty
 * Action, shows the arrow and makes the row clickable. A click hands that Action to the app's
 * uxDelegate as a link, and any Throwable goes to the AMCore UI exception handler.
 */
package ucux.frame.view.bizview

import andme.core.AMCore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.entity.common.diplaytmp.NormalDisplayItem
import ucux.frame.FrameApp
import ucux.frame.R

class NormalItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var mLabelText: TextView = itemView.findViewById(R.id.labelText)
    var mValueText: TextView = itemView.findViewById(R.id.valueText)
    var mArrowV: View = itemView.findViewById(R.id.rightArrowV)
    var mData: NormalDisplayItem? = null

    fun bindData(data: NormalDisplayItem) {
        // Kept so onClick acts on the item bound most recently.
        this.mData = data
        mLabelText.text = data.Title
        mValueText.text = data.SubTitle
        if (data.Action.isNullOrEmpty()) {
            mArrowV.visibility = View.GONE
            // Cleared because a reused holder may still carry the listener from an earlier row.
            itemView.setOnClickListener(null)
        } else {
            mArrowV.visibility = View.VISIBLE
            itemView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null ||
                v.context == null) return
        try {
            if (mData?.Action.isNullOrEmpty()) return
            FrameApp.instance().uxDelegate.onLinkTextUrlClick(v.context, mData?.Action)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(v.context, e)
        }
    }
}
