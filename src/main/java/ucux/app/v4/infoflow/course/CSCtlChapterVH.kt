/*
 * Chapter row holder for CSCtlAdapter. The constructor looks up the optional play indicator,
 * resolves the normal and highlight text colours once, and listens for row clicks. bindData fills
 * the index, length and title and picks the indicator icon from the resource type. The adapter
 * calls setHighLight after each bind to recolour and bold the texts and to mark the indicator
 * selected.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.applyBold
import halo.common.android.clearBold

import ucux.app.R

class CSCtlChapterVH: CSCtlVH, View.OnClickListener {
    /**
     * Id of the bound chapter, -1 until a CourseChapterData is bound.
     */
    var chapterId: Long
    /**
     * Nullable because the layout may have no indicator view; every use checks for null.
     */
    private val indicatorIcon: ImageView?
    private val normalTextColor: Int
    private val highlightTextColor: Int

    constructor(itemView: View) : super(itemView) {
        indicatorIcon = itemView.findViewById<ImageView>(R.id.chapterPlayIndicator)
        normalTextColor = itemView.context.resources.getColor(R.color.black_text)
        highlightTextColor = itemView.context.resources.getColor(R.color.skin_color_primary)
        chapterId = -1
        itemView.setOnClickListener(this)
    }

    constructor(ctx:Context, parent:ViewGroup)
            :this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.info_flow_course_study_ctl_chapter_item, parent, false))

    override fun bindData(data: CourseCatalogueData) {
        if(data is CourseChapterData) {
            chapterId = data.data.ChapterID
            val chapterIndex = itemView.findViewById<TextView>(R.id.chapterIndex)
            // The index is zero-based in the data and zero-padded to two digits, so index 0 shows
            // "01" and index 11 shows "12".
            chapterIndex.text = String.format("%02d", data.index + 1)
            val chapterTime = itemView.findViewById<TextView>(R.id.chapterTime)
            chapterTime.text = data.data.Length
            setupIndicatorIcon(data.data.ResType)
        } else {
            val chapterIndex = itemView.findViewById<TextView>(R.id.chapterIndex)
            // A blank of two characters, the same length as a padded index.
            chapterIndex.text = "  "
        }
        val chapterText = itemView.findViewById<TextView>(R.id.chapterText)
        chapterText.text = data.content
    }

    fun setHighLight(isHighLight: Boolean) {
        // Both branches set every style explicitly, so a recycled holder carries no styling over
        // from its previous row.
        indicatorIcon?.isSelected = isHighLight

        val chapterText = itemView.findViewById<TextView>(R.id.chapterText)
        if(isHighLight) {
            itemView.findViewById<TextView>(R.id.chapterIndex).setTextColor(highlightTextColor)
            itemView.findViewById<TextView>(R.id.chapterTime).setTextColor(highlightTextColor)
            chapterText.setTextColor(highlightTextColor)
            chapterText.applyBold()
        } else {
            itemView.findViewById<TextView>(R.id.chapterIndex).setTextColor(normalTextColor)
            itemView.findViewById<TextView>(R.id.chapterTime).setTextColor(normalTextColor)
            chapterText.setTextColor(normalTextColor)
            chapterText.clearBold()
        }
    }

    // resource type: 0/1 video, 2 audio, 3 link
    private fun setupIndicatorIcon(restype: Int) {
        if(indicatorIcon == null)
            return

        // Any other type clears the icon, so a reused holder does not keep the previous chapter's
        // icon.
        when(restype) {
            2 -> indicatorIcon.setImageResource(R.drawable.info_flow_course_chapter_res_audio)
            0, 1 -> indicatorIcon.setImageResource(R.drawable.info_flow_course_chapter_res_video)
            3 -> indicatorIcon.setImageResource(R.drawable.info_flow_course_chapter_res_link)
            else -> indicatorIcon.setImageDrawable(null)
        }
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
