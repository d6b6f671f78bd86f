/*
 * Builds, in code, a preview row for a FileContent: a 38dp cover image on the left, and beside it
 * a title and a size caption split by a horizontal guideline at half height. bindValue stores the
 * content and fills the views. A click then converts that stored content into a FileEntity and
 * opens the file download screen. Until bindValue has run, fileContent is null and clicks do
 * nothing. Any exception from the conversion or the launch goes to the shared UI exception
 * handler.
 */
package ucux.app.views.widgets

import andme.core.AMCore
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.hyphenate.util.TextFormater
import halo.common.android.dimen
import halo.common.android.dip
import ucux.app.R
import ucux.app.info.fileshare.FileDownloadActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.fileshare.FileEntity
import ucux.entity.content.FileContent

/**
 * 将FileContent显示为预览样式。
 */
class FileContentView @JvmOverloads constructor(ctx: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    /**
     * The constraints below refer to sibling views by id, so the cover image and the guideline
     * each get a fixed id before the text views point at them.
     */
    private val ID_COVER_IMAGE = 1000
    private val ID_HORIZONTAL_GUIDE_LINE = 1001
    internal var coverImage: ImageView
    internal var nameText: TextView
    internal var descText: TextView

    var fileContent : FileContent? = null
        internal set

    init {

        val margin = context.dimen(R.dimen.margin_view)
        // The view gives itself match-width, wrap-height params, so code that adds it without
        // params still gets a full-width row.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(margin,margin,margin,margin)

        coverImage = ImageView(ctx)
        coverImage.id = ID_COVER_IMAGE
        coverImage.layoutParams = ConstraintLayout.LayoutParams(context.dip(38), context.dip(38))
                .apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
        addView(coverImage)

        // The guideline sits at 0.5 of the height. The name text rests its bottom on it and the
        // size text hangs its top from it, so the two lines stack around the middle of the image.
        val gl = Guideline(ctx)
        gl.id = ID_HORIZONTAL_GUIDE_LINE
        gl.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            orientation = ConstraintLayout.LayoutParams.HORIZONTAL
            guidePercent = 0.5f
        }
        addView(gl)

        nameText = TextView(ctx)
        // A middle ellipsis keeps both the start of a long file name and its extension visible on
        // the single line.
        nameText.ellipsize = TextUtils.TruncateAt.MIDDLE
        nameText.maxLines = 1
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.text_body))
        val textBlack = ctx.resources.getColor(R.color.black_text)
        nameText.setTextColor(textBlack)
        // A width of 0 means match constraints, so the name stretches from the image's right edge
        // to the parent's right edge before it ellipsizes.
        nameText.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = margin
            bottomToTop = gl.id
            leftToRight = coverImage.id
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        addView(nameText)

        descText = TextView(ctx)
        descText.maxLines = 1
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.text_caption))
        descText.setTextColor(ctx.resources.getColor(R.color.gray_text))
        descText.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = margin
            topToBottom = gl.id
            leftToRight = coverImage.id
        }
        addView(descText)

        setOnClickListener { v -> defaultViewClick(v) }
    }

    fun applyDefaultGrayBackgroundColor() {
        setBackgroundResource(R.color.background_color) //确保其背景灰色
    }

    fun bindValue(content : FileContent) {
        this.fileContent = content
        if (content == null) {
            coverImage.setImageResource(0)
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            // The third argument is a drawable that FileShareUtil picks from FileUrl, so the image
            // varies by file type and not only by thumbImg.
            ImageLoader.load(content.thumbImg, coverImage, FileShareUtil.getFileDrawByName(content.FileUrl))
            nameText.text = fileContent!!.title
            // TextFormater.getDataSize turns the raw FileSize number into a readable size string.
            descText.text = TextFormater.getDataSize(fileContent!!.FileSize)
        }
    }

    //点击事件 启动文件下载页面
    private fun defaultViewClick(v: View) {
        // The null check makes clicks before the first bindValue a no-op, and the catch keeps a
        // failed conversion or launch from crashing the view.
        try {
            if (fileContent != null) {
                val fileEntity: FileEntity = FileShareUtil.toFileEntity(fileContent)
                val intent = FileDownloadActivity.newIntent(context, fileEntity)
                context.startActivity(intent)
            }
        }catch (ex:Throwable){
            AMCore.exceptionHandlerAM.handleUIException(context,ex)
        }

    }

}
