/*
 * Chapter row holder for CDCtlAdapter. It inflates its layout into the parent without attaching
 * it, registers itself as the row's click listener, and on each bind writes the item's content
 * into the chapter text view.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R

class CDCtlChapterVH(itemView: View) : CDCtlVH(itemView), View.OnClickListener {

    constructor(ctx:Context, parent:ViewGroup)
            :this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_detail_ctl_chapter_item, parent, false))

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: CourseCatalogueData) {
        val chapterText = itemView.findViewById(R.id.chapterText) as TextView
        // A space and a middle dot are put before the content, so content "Intro" shows as "
        // ·Intro".
        chapterText.text = " \u00b7" + data.content
    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            ToastAM.toast(v.context, v.toString())
        } catch(ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
        }
    }
}
