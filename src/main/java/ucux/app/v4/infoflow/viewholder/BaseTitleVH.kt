/*
 * Shows an optional header row above an info-flow item. bindData hides the whole titleLayout
 * unless the data is a BaseTitleVM with vmShowLayout set. Otherwise it shows the title and
 * subtitle only when they are non-empty, and adds the arrow and click handling only when vmAction
 * is non-empty. A click resolves the stored vmAction as a URL through CoreApp's function delegate,
 * and subclasses may override that.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import android.content.Context
import android.view.View
import android.widget.TextView
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.BaseTitleVM
import ucux.core.app.CoreApp

abstract class BaseTitleVH(itemView: View) : BaseVH(itemView) {
    /**
     * Each view is looked up by id and may be null when the subclass layout lacks it, which is why
     * every use is a safe call.
     */
    val titleLayout:View?
    val titleText:TextView?
    val subTitleText:TextView?
    val rightArrowView:View?

    init {
        titleLayout = itemView.findViewById(R.id.titleLayout)
        titleText = itemView.findViewById(com.ucuxin.ucuxin.R.id.titleText)
        subTitleText = itemView.findViewById(com.ucuxin.ucuxin.R.id.descText)
        rightArrowView = itemView.findViewById(R.id.rightArrow)
    }


    /**
     * Updated only when a BaseTitleVM is bound, and read at click time to get vmAction.
     */
    private var mData: BaseTitleVM? = null

    override fun bindData(data: BaseTempleVM) {
        if (data is BaseTitleVM) {
            mData = data
        }
        if (data !is BaseTitleVM|| !data.vmShowLayout) {
            titleLayout?.visibility = View.GONE
            return
        }
        titleLayout?.visibility = View.VISIBLE

        if (data!!.vmTitle.isNullOrEmpty()) {
            titleText?.visibility = View.GONE
        } else {
            titleText?.visibility = View.VISIBLE
            titleText?.text = data.vmTitle
        }

        if (data.vmSubTitle.isNullOrEmpty()) {
            subTitleText?.visibility = View.GONE
        } else {
            subTitleText?.visibility = View.VISIBLE
            subTitleText?.text = data.vmSubTitle
        }


        if (data.vmAction.isNullOrEmpty()) {
            rightArrowView?.visibility = View.GONE
            // Clearing the listener and the clickable flag stops a recycled row from keeping an
            // earlier item's click handler.
            titleLayout?.setOnClickListener(null)
            titleLayout?.isClickable = false
        } else {
            rightArrowView?.visibility = View.VISIBLE
            titleLayout?.setOnClickListener{ v -> onTitleLayoutClick(v) }
        }
    }

    protected open fun onTitleLayoutClick(v: View) {
        val ctx = v.getContext()
        try {
            CoreApp.instance().funcDelegate.resolveUrl(ctx, mData?.vmAction)
        } catch(e:Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }
}
