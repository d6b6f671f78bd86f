/*
 * Adapts a flat list of CourseCatalogueData to a RecyclerView. getItemViewType returns each item's
 * own type, onCreateViewHolderImpl picks a chapter or unit holder from that type, and
 * onBindViewHolder passes the item at that position to the holder's bindData.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter2

class CDCtlAdapter : QuickRecycleAdapter2<CourseCatalogueData, CDCtlVH> {

    constructor(ctx:Context) : super(ctx)
    constructor(ctx:Context, datas:List<CourseCatalogueData>) : super(ctx, datas)

    // view type 2 is a chapter, anything else is a unit
    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): CDCtlVH {
        return if(viewType == 2) CDCtlChapterVH(mCtx, parent)
        else CDCtlUnitVH(mCtx, parent)
    }

    override fun onBindViewHolder(holder: CDCtlVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
