/*
 * Supplies one page of a ConvenientBanner carousel from a BannerVM. createView inflates the page
 * once, choosing the rounded-corner layout when isRoundCorner is set, and registers this holder as
 * the page's click listener. UpdateUI then fills the image, title and subtitle and stores the item
 * in mData, and a click runs that stored item's action. Any error thrown by the action goes to the
 * UI exception handler.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BannerVM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class BannerItemVH(val isRoundCorner:Boolean) : Holder<BannerVM>, View.OnClickListener {
    /**
     * Created once in createView and reused on later calls. Until then it is null, and UpdateUI
     * changes nothing on screen.
     */
    private var itemView: View? = null

    /**
     * Set only by UpdateUI. If it is still null when the page is clicked, onClick does nothing.
     */
    private var mData: BannerVM? = null

    override fun UpdateUI(context: Context?, position: Int, data: BannerVM?) {
        mData = data

        itemView?.findViewById<ImageView>(R.id.info_flow_banner_image)?.apply {
            loadImageUrl(data?.vmThumb, Ygxy.imagePlaceholder)
        }

        itemView?.findViewById<TextView>(R.id.info_flow_banner_title)?.apply {
            if (data?.vmTitle.isNullOrEmpty()) {
                // A null or empty title hides the view so the page takes no space for it. The
                // subtitle below follows the same rule.
                visibility = View.GONE
            } else {
                text = data?.vmTitle
                visibility = View.VISIBLE
            }
        }

        itemView?.findViewById<TextView>(R.id.info_flow_banner_subtitle)?.apply {
            if (data?.vmSubTitle.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = data?.vmSubTitle
                visibility = View.VISIBLE
            }
        }
    }

    override fun createView(ctx: Context): View {
        if (itemView == null){
            itemView = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(if(isRoundCorner) R.layout.info_flow_item_banner_list_item_roundconner else R.layout.info_flow_item_banner_list_item,null)
            itemView!!.setOnClickListener(this@BannerItemVH)
        }
        return itemView!!
    }

    override fun onClick(v: View) {
        val ctx = v.getContext()
        try {
            mData?.execVmAction(v.getContext())
        } catch(e:Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e);
        }
    }
}
