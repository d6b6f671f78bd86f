/*
 * Holds one list row's views and fills them from row data, with optional styling through
 * decoration callbacks. Both constructors look up the same view ids, and the arrow and right text
 * may be absent, in which case they stay null. The "2" variants of decorate and bindData run the
 * base version first and then handle the arrow and right text. The click setters return the holder
 * so that calls can be chained.
 */
package ucux.mdl.common.widget.listtitle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.R

open class ListTitleVH : RecyclerView.ViewHolder{
    lateinit var imageView: ImageView
        private set
    var arrowView: View? = null
    /**
     * Null when the layout has no shareListSubDesc view or that view is not a TextView, because of
     * the safe cast.
     */
    var subDescText: TextView?
    lateinit var headingText: TextView
        private set
    lateinit var descText: TextView
        private set

    constructor(view: View) : super(view) {
        imageView = itemView.findViewById(R.id.shareListImage)
        arrowView = itemView.findViewById(R.id.shareListArrow)
        subDescText = itemView.findViewById<View>(R.id.shareListSubDesc) as? TextView
        headingText = itemView.findViewById(R.id.shareListHeading)
        // Hard cast: the row layout must provide shareListDesc as a TextView, or construction
        // fails.
        descText = itemView.findViewById<View>(R.id.shareListDesc) as TextView
    }

    /**
     * Inflates the standard row layout through createListTitleView; parent only supplies layout
     * params, and the view is not attached to it.
     */
    constructor(ctx: Context, parent: ViewGroup? = null) : super(createListTitleView(ctx, parent)) {
        imageView = itemView.findViewById(R.id.shareListImage)
        arrowView = itemView.findViewById(R.id.shareListArrow)
        subDescText = itemView.findViewById<View>(R.id.shareListSubDesc) as? TextView
        headingText = itemView.findViewById(R.id.shareListHeading)
        descText = itemView.findViewById<View>(R.id.shareListDesc) as TextView
    }

    fun setOnClickListener(onClick: View.OnClickListener): ListTitleVH{
        itemView.setOnClickListener(onClick)
        return this
    }
    fun setOnClickListener(onClick: (v: View?) -> Unit): ListTitleVH{
        itemView.setOnClickListener { onClick(it) }
        return this
    }
    fun setOnLongClickListener(onLongClick: View.OnLongClickListener): ListTitleVH{
        itemView.setOnLongClickListener(onLongClick)
        return this
    }
    fun setOnLongClickListener(onLongClick: (v: View?) -> Boolean): ListTitleVH{
        itemView.setOnLongClickListener { onLongClick(it) }
        return this
    }

    open fun decorate(decoration: ListTitleBaseDecoration){
        decoration.decorateListTitleImage(imageView)
        decoration.decorateListTitleHeading(headingText)
        decoration.decorateListTitleDesc(descText)
    }
    open fun decorate2(decoration: ListTitleDecoration){
        decorate(decoration)
        decoration.decorateListTitleArrowVisibility(arrowView)
        decoration.decorateListTitleRightDesc(subDescText)
    }

    open fun bindData(data: ListTitleBaseData){
        imageView.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
        headingText.text = data.listTitleHeading
        val desc = data.listTitleDesc
        // A null or empty description hides the view so the row shows only the heading; the else
        // branch makes it visible again when a recycled holder is rebound.
        if(desc.isNullOrEmpty()){
            descText.visibility = View.GONE
        }else{
            descText.visibility = View.VISIBLE
            descText.text = desc
        }
    }

    open fun bindData2(data: ListTitleData){
        bindData(data)
        arrowView?.visibility = data.listTitleArrowVisibility
        // Null right text clears any text left from a previous binding.
        subDescText?.text = data.listTitleRightDesc
    }
}
