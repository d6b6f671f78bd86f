/*
 * Unit row holder for CDCtlAdapter. The secondary constructor inflates the unit layout into the
 * parent without attaching it, and bindData copies the item's content unchanged into the unit text
 * view.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R

class CDCtlUnitVH(itemView: View) : CDCtlVH(itemView) {

    constructor(ctx:Context, parent:ViewGroup)
            :this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_detail_ctl_unit_item, parent, false))

    override fun bindData(data: CourseCatalogueData) {
        val unitText = itemView.findViewById(R.id.unitText) as TextView
        unitText.text = data.content
    }

}
