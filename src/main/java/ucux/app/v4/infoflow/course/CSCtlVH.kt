/*
 * Common base for CSCtlAdapter's chapter and unit holders, each binding one CourseCatalogueData.
 */
package ucux.app.v4.infoflow.course

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class CSCtlVH (itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: CourseCatalogueData)
}
