/*
 * Adds a stored width-to-height ratio to QuickRecycleAdapter so subclasses can size their items.
 * Both values stay 0 until setDimensionRation is called.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter

abstract class DimensionRatioAdapter<T,VH:RecyclerView.ViewHolder> : QuickRecycleAdapter<T, VH> {
    constructor(ctx: Context) :super(ctx)

    constructor(ctx: Context,datas:List<T>):super(ctx,datas)

    protected  var mRatioWidth: Int = 0
    protected var mRatioHeight:Int = 0
    fun setDimensionRation(ratioWidth: Int, rationHeight: Int){
        this.mRatioWidth = ratioWidth
        this.mRatioHeight = rationHeight
    }
}
