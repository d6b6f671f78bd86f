/*
 * Adapter for the recently studied course cells in the user centre, with every cell the same fixed
 * size. The size is worked out once per adapter from the screen width and
 * UserCenter.recentlyStudyItemPadding. It is applied when each holder is created, and binding only
 * passes the item to the holder.
 */
package ucux.mdl.ygxy.mine.study

import andme.core.AMCore

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.mdl.ygxy.mine.UserCenter
import ucux.mdl.ygxy.model.CourseRate2

class RecentlyStudyUserCenterAdapter : QuickRecycleAdapter<CourseRate2, RecentlyStudyUserCenterVH> {

    /**
     * Half of the screen width left after four paddings: a 1080 px screen with padding 30 gives
     * (1080 - 120) / 2 = 480 px.
     */
    private val itemWidth = let {
        val res = AMCore.getMApp().resources
        val padding = UserCenter.recentlyStudyItemPadding
        (res.displayMetrics.widthPixels - padding * 4) / 2
    }

    /**
     * Half the item width, so each cell is twice as wide as it is tall: (1080 - 120) / 4 = 240 px.
     * Both constructors must assign it.
     */
    private val itemHeight: Int

    constructor(ctx: Context) : super(ctx) {
        val res = AMCore.getMApp().resources
        val padding = UserCenter.recentlyStudyItemPadding
        this.itemHeight = (res.displayMetrics.widthPixels - padding * 4) / 4
    }

    constructor(ctx: Context, datas: MutableList<CourseRate2>) : super(ctx, datas) {
        val res = AMCore.getMApp().resources
        val padding = UserCenter.recentlyStudyItemPadding
        this.itemHeight = (res.displayMetrics.widthPixels - padding * 4) / 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyStudyUserCenterVH {
        val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ygxy_user_center_recently_study_item, parent, false)
        val vh = RecentlyStudyUserCenterVH(view)
        // The size does not depend on position, so it is set once here rather than on every bind.
        vh.setLayoutParams(itemWidth, itemHeight)
        return vh
    }

    override fun onBindViewHolder(holder: RecentlyStudyUserCenterVH, position: Int) {
        holder.bindValue(getItem(position))
    }
}
