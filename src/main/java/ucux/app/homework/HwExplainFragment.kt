/*
 * Shows one homework explanation picture, taken from the parent HwCoachFragment, with a progress
 * bar while it loads and marks drawn over it once it arrives. initViews binds the lateinit views
 * and then calls refreshExplainDetail, so refresh, hideAllMark and showAllMark must only run after
 * initViews. The image loader callbacks hide the progress bar, size centerLayout to the picture's
 * aspect ratio and hand marks built from the same ExplainDetail to markViewContainer. Tapping the
 * mark container opens a full-screen scan of the same image URL.
 */
package ucux.app.homework

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import self.lucio.component.ui.widgets.CenterLayout

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.ExplainDetail

class HwExplainFragment : BaseFragment() {
    lateinit var image: ImageView
    lateinit var centerLayout: CenterLayout
    lateinit var markViewContainer: MarkViewContainer
    lateinit var progressBar: ProgressBar

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_page, container, false)
    }

    /**
     * Read from the parent on every access, and null whenever the parent is not a HwCoachFragment;
     * refreshExplainDetail and scanImages then return without doing anything.
     */
    private val explainDetail: ExplainDetail?
        get() {
            return when (val parentFragment = this.parentFragment) {
                is HwCoachFragment -> parentFragment.getExplainDetail()
                else -> null
            }
        }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        image = view.findViewById(easy.R.id.image)
        centerLayout = view.findViewById(com.ucuxin.ucuxin.R.id.centerLayout)
        markViewContainer = view.findViewById(com.ucuxin.ucuxin.R.id.markViewContainer)
        progressBar = view.findViewById(R.id.progress)
        refreshExplainDetail()
    }

    fun refreshExplainDetail() {
        // Returning here also skips installing the click listeners below, so the container stays
        // without them until a detail is present.
        val explainDetail = explainDetail ?: return
        ImageLoader.load(context, explainDetail.picinfos.imgurl, object : ImageLoader.DrawableListener() {
            override fun onStart() {
                super.onStart()
                progressBar.visibility = View.VISIBLE
            }

            override fun onLoadFailed(e: Exception?) {
                super.onLoadFailed(e)
                progressBar.visibility = View.GONE
            }

            override fun onDrawableLoaded(drawable: Drawable?) {
                progressBar.visibility = View.GONE
                image.setImageDrawable(drawable)

                // Width over height, for example 800x600 gives about 1.333; a null drawable falls
                // back to 1/1, so the layout becomes square.
                val scale = (drawable?.intrinsicWidth ?: 1).toFloat() / (drawable?.intrinsicHeight
                        ?: 1).toFloat()
                centerLayout.aspectRatio = scale

                // Marks are set only after the drawable is shown and the aspect ratio applied; a
                // failed load leaves no marks.
                val marks = Mark.convertToMarkList(explainDetail)
                markViewContainer.setMarks(marks)
            }

        })
        // Each refresh replaces the previous listener rather than adding a second one.
        markViewContainer.setOnClickListener { v ->
            scanImages()
        }
        // Consume long clicks
        markViewContainer.setOnLongClickListener { true }
    }

    private fun scanImages() {
        val explainDetail = explainDetail ?: return
        val entity = ScanEntity()
        // The scan list holds a single item, so it opens at index 0 with deletion turned off.
        entity.firstPosition = 0
        entity.isCanDel = false

        // The same URL fills both URL slots of the ScanItem.
        entity.setItems(arrayListOf(
                ScanItem(R.drawable.ph_square_img,
                        explainDetail.picinfos.imgurl,
                        explainDetail.picinfos.imgurl,
                        0
                ))
        )

        PBIntentUtl.runImageScan(context, entity)
    }

    fun hideAllMark() {
        markViewContainer.hideAllMark()
    }

    fun showAllMark() {
        markViewContainer.showAllMark()
    }
}
