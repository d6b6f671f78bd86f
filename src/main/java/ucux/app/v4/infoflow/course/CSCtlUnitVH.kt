/*
 * Unit row holder for CSCtlAdapter. bindData writes the content into the unit text. For a
 * CourseUnitData it shows an indicator whose image follows isExpand, and for any other data it
 * hides the indicator.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R

class CSCtlUnitVH(itemView: View) : CSCtlVH(itemView) {

    constructor(ctx:Context, parent:ViewGroup)
            :this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_study_ctl_unit_item, parent, false))

    override fun bindData(data: CourseCatalogueData) {
        val unitText = itemView.findViewById<TextView>(R.id.unitText)
        unitText.text = data.content
        if(data is CourseUnitData) {
            itemView.findViewById<ImageView>(R.id.unitIndicator).visibility = View.VISIBLE
            // The image is chosen on every bind, so it matches isExpand after the adapter expands
            // or collapses the unit.
            if(data.isExpand) {
                itemView.findViewById<ImageView>(R.id.unitIndicator).setImageResource(R.drawable.info_flow_course_up)
            } else {
                itemView.findViewById<ImageView>(R.id.unitIndicator).setImageResource(R.drawable.info_flow_course_dowun)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.unitIndicator).visibility = View.GONE
        }
    }

}
