/*
 * Fills one course list row from a CourseRate1. The cover image is loaded through
 * Ygxy.loadCropAndRounding. The title, total count, completed count and completion rate texts are
 * shown exactly as given. The progress bar is set from Rate.
 */
package ucux.mdl.ygxy.mine.study

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate1

class MineStudyCourseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up with findViewById on every bind rather than cached in the holder.
     */
    fun bindData(data: CourseRate1) {
        Ygxy.loadCropAndRounding(itemView.findViewById(R.id.coverImage) as ImageView, data.Thumb)
        (itemView.findViewById(R.id.titleText) as TextView).text = data.Title
        (itemView.findViewById(R.id.countText) as TextView).text = data.TotalCnts
        (itemView.findViewById(R.id.descText) as TextView).text = data.CompleteCnts
        (itemView.findViewById(R.id.processText) as TextView).text = data.CompleteRate
        (itemView.findViewById(R.id.processView) as ProgressBar).progress = data.Rate
    }
}
