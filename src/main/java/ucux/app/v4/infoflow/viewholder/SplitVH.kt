/*
 * Draws a divider as a bare View whose height and background colour come from a SplitVM. Other
 * view model types are ignored. Binding a model equal to the last one does nothing.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SplitVM

/**
 * 分割线
 */
class SplitVH(ctx: Context) : BaseVH(View(ctx)) {
    /**
     * The last model applied, used to skip repeated binds of an equal model.
     */
    private var mData: SplitVM? = null

    override fun bindData(data: BaseTempleVM) {
        if (data is SplitVM) {
            if (mData != data) {
                var layoutParams = itemView.layoutParams
                if (layoutParams == null) {
                    // New params span the parent's width. Existing params keep their width and
                    // only get a new height.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.vmHeight)
                } else {
                    val expectHeight = data.vmHeight
                    if (layoutParams.height != expectHeight) {
                        layoutParams.height = expectHeight
                    }
                }
                itemView.layoutParams = layoutParams
                itemView.setBackgroundColor(data.vmColor)
                mData = data
            }
        }
    }
}
