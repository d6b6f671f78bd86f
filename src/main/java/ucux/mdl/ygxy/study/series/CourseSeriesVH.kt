/*
 * An empty view holder that wraps only its item view.
 */
package ucux.mdl.ygxy.study.series

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CourseSeriesVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
