/*
 * Binds a Course to a RecyclerView row. It loads the thumbnail cropped and rounded and fills the
 * title, subtitle and description text views.
 */
package ucux.mdl.ygxy.study.course

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course

/**
 * 课程基础视图控制器
 */
open class CourseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looks views up by id on every bind, so the item layout must contain all four ids or the cast
     * throws.
     */
    fun bindData(data: Course) {
        Ygxy.loadCropAndRounding(itemView.findViewById(R.id.coverImage) as ImageView,
                data.Thumb);
        (itemView.findViewById(R.id.titleText) as TextView).text = data.Title;
        (itemView.findViewById(R.id.descText) as TextView).text = data.SubTitle;
        (itemView.findViewById(R.id.captionText) as TextView).text = data.Desc;

    }
}
