/*
 * Builds a card entirely in code, with a bold title across the top, a square cover image in the
 * left quarter and a gray description beside it, and opens the bound content's link when tapped.
 * The init block creates the four children and wires their ConstraintLayout constraints in order,
 * so each constraint can point at the id of a child already added. bindValue fills the children
 * and stores the content in mData, defaultClick reads mData to pick a URL, and resetData clears
 * both the views and mData.
 */
package ucux.core.widget.contentview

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

import halo.common.android.applyBold
import halo.common.android.dip

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.BaseContent
import ucux.entity.content.CardContent
import ucux.entity.content.ChartContent
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.SingleWebPageContent
import ucux.entity.content.SysMsgContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent

class WebPageContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(ctx, attrs, defStyleAttr) {

    companion object {

        /**
         * 创建一个只有使用CommonStyle样式的WebPageContentView实例
         */
        @JvmStatic
        fun newCommonStyleInstance(ctx: Context): WebPageContentView {

            // applyCommonStyle runs before the view has a parent, so it creates fresh layout
            // params here.
            val view = WebPageContentView(ctx)
            view.applyCommonStyle()
            return view
        }

        /**
         * 创建一个CommonStyle样式和CommonBackground背景的WebPageContentView实例
         */
        @JvmStatic
        fun newCommonStyleAndBackgroundInstance(ctx: Context): WebPageContentView {

            val view = WebPageContentView(ctx)
            view.applyCommonStyleAndBackground()
            return view
        }

        /**
         * Fixed child ids. The constraints in init refer to the title, guideline and cover through
         * these ids, so each id is set before a later child's params use it.
         */
        private const val ID_COVER = 100

        private const val ID_TITLE = 101

        private const val ID_DESC = 102

        private const val ID_GUIDELINE = 103
    }

    private val titleText: TextView
    private val coverImage: ImageView
    private val descText: TextView
    private val verticalGuidLine: Guideline

    init {
        // 8dp converted to pixels; it is used for the card padding and for the cover's top and
        // right margins.
        val common = context.dip(8)
        this.setPadding(common, common, common, common)

        // getDimension returns pixels, which is why setTextSize below is called with
        // COMPLEX_UNIT_PX.
        val textBodySize = ctx.resources.getDimension(R.dimen.text_body)
        var params: LayoutParams

        // MATCH_CONSTRAINT with left and right tied to the parent makes the title fill the width
        // between them.
        params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

        titleText = TextView(ctx)
        titleText.id = ID_TITLE
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBodySize)
        titleText.setTextColor(ctx.resources.getColor(R.color.black_text))
        titleText.applyBold()
        titleText.maxLines = 2
        titleText.ellipsize = TextUtils.TruncateAt.END
        titleText.layoutParams = params
        addView(titleText)

        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.orientation = LayoutParams.VERTICAL
        // The vertical guideline sits at 25% of the width. For example, on a 400px content width
        // it lies at 100px, with the cover to its left and the description to its right.
        params.guidePercent = 0.25f

        verticalGuidLine = Guideline(ctx)
        verticalGuidLine.id = ID_GUIDELINE
        verticalGuidLine.layoutParams = params
        addView(verticalGuidLine)

        // Both sizes are MATCH_CONSTRAINT with ratio 1:1. The width runs from the parent's left
        // edge to the guideline minus rightMargin, and the height copies it, so the cover is
        // always square.
        params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
        params.topMargin = common
        params.rightMargin = common
        params.leftToLeft = LayoutParams.PARENT_ID
        // The cover hangs below the title, so a two-line title pushes the cover and the
        // description down.
        params.topToBottom = titleText.id
        params.rightToLeft = verticalGuidLine.id
        params.dimensionRatio = "1:1"

        coverImage = ImageView(ctx)
        coverImage.id = ID_COVER
        coverImage.layoutParams = params
        coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverImage)

        params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
        params.leftToRight = verticalGuidLine.id
        params.topToTop = coverImage.id
        params.rightToRight = LayoutParams.PARENT_ID
        // This margin is a raw 4 pixels, not converted with dip like the others.
        params.topMargin = 4

        descText = TextView(ctx)
        descText.id = ID_DESC
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBodySize)
        descText.setTextColor(ctx.resources.getColor(R.color.gray_text))
        descText.maxLines = 4
        descText.ellipsize = TextUtils.TruncateAt.END
        descText.setLineSpacing(0f, 1.2f)
        descText.layoutParams = params
        addView(descText)

        // The whole card is the click target. Tapping does nothing until bindValue has stored
        // content.
        this.setOnClickListener({ defaultClick(it) })
    }

    /**
     * one invoke on create
     */
    fun applyCommonStyle() {

        // An existing params object is kept and only its width and height are changed, so a
        // parent's own params type survives. Without one, plain ViewGroup params are created.
        var params: ViewGroup.LayoutParams?

        params = layoutParams
        if (params == null) {
            params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        layoutParams = params
    }

    /**
     * one invoke on create
     */
    fun applyCommonStyleAndBackground() {

        applyCommonStyle()

        setBackgroundResource(R.color.background_color)
    }

    /**
     * Takes the link field of whichever listed subtype the content matches; the first matching
     * branch wins. Any other type gives an empty string, so nothing opens.
     */
    private fun defaultClick(view: View) {
        if (mData != null) {

            val data = mData as BaseContent
            val url = when (data) {

                is WebPageContent -> data.url
                is SingleWebPageContent -> data.url
                is MultiWebPageContent -> data.url
                is VCardContent -> data.url
                is CardContent -> data.Url
                is ChartContent -> data.action
                is SysMsgContent -> data.url
                else -> ""
            }
            // Only a non-empty URL is handed to the app's funcDelegate for resolving.
            if (url.isNotEmpty()) {
                CoreApp.instance().funcDelegate.resolveUrl(context, url)
            }
        }
    }

    /**
     * The last bound content. It is read by defaultClick and set back to null by resetData.
     */
    private var mData: BaseContent? = null

    /**
     * The thumbnail, title and description come straight from the content, and the content is kept
     * so a later tap can open its link.
     */
    fun bindValue(content: BaseContent) {

        coverImage.loadImageUrl(content.thumbImg)
        titleText.text = content.title
        descText.text = content.desc

        mData = content
    }

    /**
     * 重置cardview中的内容，该方法可用于RecyclerView的onViewRecycled，但应该注意避免不必要的Reset的触发
     */
    fun resetData() {

        // After a reset, taps fall through the null check in defaultClick until the next
        // bindValue.
        mData = null

        // Shows the loader's default image instead of leaving the old cover.
        coverImage.setImageResource(ImageLoader.DEFAULT_IMAGE_RES)
        titleText.text = ""
        descText.text = ""
    }
}
