/*
 * Shows a list of ImageContent either as one large image or as a grid, with both views inflated
 * from a layout and toggled by visibility. bindData picks the mode from the list size and the
 * isEnableSingleImageView flag. Only in single mode is the image remembered, so a tap can open it
 * in the image browser through funcDelegate.
 */
package ucux.core.widget.contentview.info

import andme.core.AMCore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import kotlin.collections.first

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.v2.Core
import ucux.core.v2.contents.ModelFactory
import ucux.core.widget.contentview.GridImageContentView
import ucux.entity.content.ImageContent

class InfoContentImageView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When false, even a single image goes to the grid. Set it before bindData, because the choice
     * is made there.
     */
    @JvmField
    var isEnableSingleImageView = true

    val singleImageView: ImageView
    val gridImageView: GridImageContentView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.core_content_view_info_content_image, this)

        singleImageView = findViewById(R.id.core_id_info_content_single_image) as ImageView
        gridImageView = findViewById(R.id.core_id_info_content_grid_image) as GridImageContentView

        singleImageView.setOnClickListener(this::onSingleImageClick)    }

    /**
     * The image shown in single mode, read by the click handler.
     */
    private var mSingleData: ImageContent? = null

    /**
     * Any Throwable from building the browser entity or from scanImage is passed to the UI
     * exception handler instead of escaping the click.
     */
    private fun onSingleImageClick(v: View) {

        try {
            if (mSingleData == null) {
                return
            }
            val entity = ModelFactory.createImageBrowserEntity(mSingleData as ImageContent)
            CoreApp.instance().funcDelegate.scanImage(context, entity)
        } catch (e: Throwable) {

            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    fun bindData(contents: List<ImageContent>?) {

        // A null or empty list hides this whole view and clears both children.
        if (contents == null || contents.isEmpty()) {
            //reset
            visibility = View.GONE
            gridImageView.clearContent()
            singleImageView.setImageDrawable(null)
        } else {

            visibility = View.VISIBLE

            // For example, one image with the flag on shows the single view, while two images, or
            // one image with the flag off, show the grid.
            if (isEnableSingleImageView && contents.size == 1) {
                singleImageView.visibility = View.VISIBLE
                gridImageView.visibility = View.GONE

                // The hidden grid is given null so it does not keep earlier images.
                gridImageView.bindValue(null as List<ImageContent>?)
                mSingleData = contents.first()
                Core.imageLoader.loadSingleImageInList(singleImageView, mSingleData!!)
            } else {

                singleImageView.visibility = View.GONE
                gridImageView.visibility = View.VISIBLE

                gridImageView.bindValue(contents)
            }
        }
    }
}
