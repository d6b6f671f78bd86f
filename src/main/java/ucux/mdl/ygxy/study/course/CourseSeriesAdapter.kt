/*
 * Course list adapter that puts one header row in front of the inherited course rows, which moves
 * every course one position down. The item count, view type, view creation and binding are all
 * overridden to account for that extra row.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.mdl.ygxy.model.Course

@Deprecated("这个适配器附带了课程数和课时数的header，现在把这部分的显示提到了外面")
class CourseSeriesAdapter : CourseAdapter {

    constructor(ctx: Context, recyclerView: RecyclerView) : super(ctx, recyclerView)

    constructor(ctx: Context, datas: MutableList<Course>, recyclerView: RecyclerView)
            : super(ctx, datas, recyclerView)

    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * Position 0 is the header, tagged with view type 101, which onCreateViewHolder checks to
     * inflate the header layout.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == 0) 101
            else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH =
            if (viewType == 101)
                MyHeaderVH((mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.ygxy_course_series_detail_adapter_header, parent, false))
            else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        // The header needs no binding. Course rows bind with position - 1, so adapter position 3
        // shows the course at data index 2.
        if (position != 0) super.onBindViewHolder(holder, position - 1)
    }

    class MyHeaderVH(itemView: View) : CourseVH(itemView) {

        /**
         * Header texts are set once, when the holder is created, rather than in onBindViewHolder.
         */
        init {
            itemView.findViewById<TextView>(R.id.kcText).setText("共4个课程")
            itemView.findViewById<TextView>(R.id.ksText).setText("100个课时")
        }
    }

}
