/*
 * Shows a single full-width button row. Its label comes from a ButtonCross1VM's vmTitle, and a tap
 * runs that view model's action, with errors sent to the UI exception handler. Any other data type
 * hides the row and clears the stored model, so a tap does nothing afterwards.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ButtonCross1VM

/**
 * 按钮 占一行
 */
class ButtonCross1VH(itemView: View, val inflater: LayoutInflater) : BaseVH(itemView) {
    constructor(inflater: LayoutInflater, group: ViewGroup?) :this (inflater.inflate(R.layout.info_flow_item_more, group, false)!!,inflater)

    private var mData: ButtonCross1VM? = null

    init {
        val moreAction = itemView.findViewById<Button>( R.id.moreAction)
        // This label is replaced by vmTitle on every ButtonCross1VM bind.
        moreAction.setText("查看全部课程")
        moreAction.setOnClickListener { v -> onMoreClick(v)  }
    }

    private fun onMoreClick(v: View) {
        val ctx = v.getContext()
        try {
            mData?.execVmAction(ctx)
        } catch(e:Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    override fun bindData(data: BaseTempleVM) {
        if (data !is ButtonCross1VM) {
            // Clearing the model here keeps a hidden recycled row from running the previous item's
            // action.
            mData = null
            itemView.visibility = View.GONE
            return
        }
        mData = data
        itemView.visibility = View.VISIBLE

        val moreAction = itemView.findViewById<Button>( R.id.moreAction)
        moreAction.setText((data as ButtonCross1VM).vmTitle)
    }


}
