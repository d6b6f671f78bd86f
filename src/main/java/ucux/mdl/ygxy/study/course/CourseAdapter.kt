/*
 * Binds Course items to RecyclerView rows and opens a course's Action when its row is tapped.
 * onCreateViewHolder inflates the item layout into a CourseVH and attaches a click listener, and
 * onBindViewHolder hands the item at that position to the holder. A click finds the row's position
 * through the RecyclerView given to the constructor, so the adapter must be attached to that same
 * RecyclerView.
 */
package ucux.mdl.ygxy.study.course

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.app.R
import ucux.core.app.CoreApp
import ucux.mdl.ygxy.model.Course

open class CourseAdapter : QuickRecycleAdapter<Course, CourseVH> {

    private val recyclerView: RecyclerView

    constructor(ctx: Context, recyclerView: RecyclerView) : super(ctx) {
        this.recyclerView = recyclerView
    }

    constructor(ctx: Context, datas: List<Course>, recyclerView: RecyclerView) : super(ctx, datas) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH {
        val view = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.ygxy_study_course_item_info, parent, false)
        val vh = CourseVH(view)
        vh.itemView.setOnClickListener { onItemClick(it) }
        return vh
    }

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        holder.bindData(getItem(position))
    }

    private fun onItemClick(v: View) {
        try {
            val info = getItem(recyclerView.getChildAdapterPosition(v))
            // A null Action throws here and is reported by the catch below rather than crashing
            // the app.
            CoreApp.instance().funcDelegate.resolveUrl(v.context, info.Action!!)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(v.context, e)
        }

    }
}
