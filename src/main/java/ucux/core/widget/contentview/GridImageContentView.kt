/*
 * Shows a list of image contents as a grid of fixed-ratio thumbnails inside a nested recycler
 * view, and opens an image browser when a cell is tapped. The constructor creates the adapter and,
 * when XML attributes are present, reads column count, spacing and spacing colour and applies
 * them. Views built in code get the same styling from the companion factories, which call
 * applyCommonStyle. Every bindValue overload narrows its input to a list of ImageContent for the
 * adapter's replaceAll. During binding each cell stores its position in a view tag, and the click
 * handler reads that tag back to build the browser entity from the adapter's data list.
 */
package ucux.core.widget.contentview

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationGrid
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.adapter.ViewHolder
import halo.common.android.dip
import halo.common.android.widget.AspectRatioImageView
import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.model.ScanEntity
import ucux.core.v2.contents.ModelFactory
import ucux.core.widget.NestedRecyclerView
import ucux.entity.content.BaseContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.lib.configs.UiConfig

/**
 * @className:GridImageContentView
 * @description:宫格图片内容控件
 */
class GridImageContentView : NestedRecyclerView {

    private val mAdapter: GridImageAdapter

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr) {
        // The adapter is attached before attributes are read, so it exists even when attrs is
        // null. In that case no layout manager is set here, and the factories add one through
        // applyCommonStyle.
        mAdapter = GridImageAdapter(context)
        adapter = mAdapter
        if (attrs != null) {
            // Defaults are 3 columns, 4dp spacing and colour 0, which is fully transparent as an
            // ARGB int.
            val array = ctx.obtainStyledAttributes(attrs, R.styleable.GridImageContentView, defStyleAttr, 0)
            applyCommonStyle(
                    array.getInteger(R.styleable.GridImageContentView_spanCount, 3),
                    array.getDimensionPixelSize(R.styleable.GridImageContentView_spaceSize, context.dip(4)),
                    array.getColor(R.styleable.GridImageContentView_spaceColor, 0))
            array.recycle()
        }
    }

    /**
     * @param spanCount：列数；
     * @param spacingPx：item之间的间距像素（单位：px）；
     * @param spacingColor：item之间的间距颜色
     */
    @JvmOverloads
    fun applyCommonStyle(spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = 0) {
        // GridLayoutManager needs at least one column, so zero or negative spans fail here. The
        // message calls the span count columnSize.
        require(spanCount > 0) { "columnSize must be greater than 0." }
        // Default params are set only when none exist, so params from XML or from the parent are
        // kept.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layoutManager = GridLayoutManager(context, spanCount)
        // Unlike the XML path, the default of 4 here is raw pixels, not dp. Decorations added by
        // earlier calls are not removed, so each call with positive spacing adds one more.
        if (spacingPx > 0) {
            // Space and colour go only between cells: no outer edges are reserved or drawn.
            addItemDecoration(ItemDecorationGrid.Builder()
                    .setDividerColor(spacingColor)
                    .setSpanCount(spanCount).setSpaceSize(spacingPx)
                    .setIncludeLREdge(false).setIncludeTBEdge(false)
                    .setDrawLREdge(false).setDrawTBEdge(false)
                    .build())
        }
    }

    @JvmOverloads
    fun applyCommonStyleAndBackground(spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = 0) {
        applyCommonStyle(spanCount, spacingPx, spacingColor)
        setBackgroundResource(R.color.background_color)
    }

    fun bindValue(content: GridImageContent?) {
        // A null content or a null Images list both pass null to the adapter.
        bindValue(content?.Images)
    }

    fun bindValue(contents: List<ImageContent>?) {
        mAdapter.replaceAll(contents)
    }

    fun clearContent() {
        mAdapter.clear()
    }

    /**
     * The cast on null selects the List overload, since a bare null would match all three
     * bindValue overloads.
     */
    fun bindValue(content: BaseContent?) {
        when (content) {
            is GridImageContent -> bindValue(content)
            is ImageContent -> bindValue(listOf(content))
            else -> bindValue(null as List<ImageContent>?)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newCommonStyleInstance(ctx: Context, spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = 0): GridImageContentView {
            return GridImageContentView(ctx).apply {
                applyCommonStyle(spanCount, spacingPx, spacingColor)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun newCommonStyleAndBackgroundInstance(ctx: Context, spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = 0): GridImageContentView {
            return GridImageContentView(ctx).apply {
                applyCommonStyleAndBackground(spanCount, spacingPx, spacingColor)
            }
        }
    }

    /**
     * @description:宫格图片适配器
     */
    class GridImageAdapter : QuickRecycleAdapter<ImageContent, ViewHolder> {
        constructor(ctx: Context) : super(ctx)

        constructor(ctx: Context, datas: List<ImageContent>) : super(ctx, datas)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Each cell fills its span width, takes its height from the configured ratio, and
            // crops the image to fill.
            return AspectRatioImageView(context = mCtx).let {
                it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                it.ratio = UiConfig.gridImageItemRadio
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                // One listener is attached per created view. The position comes from the tag at
                // click time, so recycled views report the item they currently show.
                it.setOnClickListener(View.OnClickListener(this::defaultOnItemClick))
                halo.common.android.adapter.ViewHolder.createViewHolder(it)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView
            if (itemView is ImageView) {
                // This tag is the only link from a clicked view back to its item index.
                itemView.setTag(R.id.tag_data, position)
                itemView.loadImageUrl(getItem(position).getDisplayThumbUrl())
            }
        }

        private fun defaultOnItemClick(v: View?) {
            val ctx = mCtx
            try {
                // A missing or non-Int tag falls back to position 0. Any exception from browsing
                // goes to the UI exception handler.
                CoreApp.instance().funcDelegate.scanImage(mCtx, getScanEntity(v?.getTag(R.id.tag_data) as? Int
                        ?: 0))
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        }

        private fun getScanEntity(position: Int): ScanEntity {
            // The whole data list is passed with the clicked index, so the browser can page
            // through all grid images, with one extra action label.
            return ModelFactory.createImageBrowserEntity(mDataList, position, false, listOf("保存图片到本地"))
        }
    }
}
