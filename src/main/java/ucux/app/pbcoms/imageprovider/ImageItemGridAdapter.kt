/*
 * Supplies square image cells for a picker grid, sized by default for three columns across the
 * screen. Choice state is not stored here: each view holder asks the shared delegateListener,
 * which looks up the item and forwards to the OnImageChoiceListener. When viewHolderType is
 * nonzero, the adapter keeps every holder it creates. After one choice changes,
 * refreshOtherChoiceTags can then renumber the choice tags shown by the other holders.
 */
package ucux.app.pbcoms.imageprovider

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout

import halo.common.android.adapter.QuickRecycleAdapter2

import kotlin.jvm.JvmStatic

import ucux.app.R
import ucux.app.pbcoms.imageprovider.ImageItemViewHolder.OnImageItemViewHolderListener

/**
 * 获取选择图片 与 选择的位置 是服务于列表的
 *
 */
class ImageItemGridAdapter(context: Context, imgs: List<ImageItem> = ArrayList(), itemWidth: Int = getDefaultWidth(context), internal var mListener: OnImageChoiceListener)
    : QuickRecycleAdapter2<ImageItem, ImageItemViewHolder>(context, imgs) {

    companion object {
        @JvmStatic
        private fun getDefaultWidth(context: Context): Int {
            val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_tiny)
            val screenWidth = context.resources.displayMetrics.widthPixels
            return (screenWidth - spacing * 4) / 3
        }
    }

    /**
     * Both secondary constructors use the screen-based default width, and this one also starts
     * with an empty list.
     */
    constructor(context: Context, listener: OnImageChoiceListener) : this(context, mListener = listener)

    constructor(context: Context, list: List<ImageItem>, listener: OnImageChoiceListener) : this(context, list, mListener = listener)

    /**
     * Filled only while viewHolderType is nonzero, and it holds every holder created during that
     * time.
     */
    private val holders:MutableList<ImageItemViewHolder> by lazy { ArrayList<ImageItemViewHolder>() }
    internal var delegateListener: OnImageItemViewHolderListener = object : OnImageItemViewHolderListener{
        override fun onImageItemChoiceChanged(position: Int, isChoice: Boolean): Int {
            return mListener.changeAlbumItemChoice(getItem(position))
        }

        override fun getImageItemChoicePosition(position: Int): Int {
            return mListener.containsChoiceItem(getItem(position))
        }

        override fun getViewHolderType(position: Int): Int {
            return viewHolderType
        }

        // Holders without a current adapter position are skipped. The others are redrawn only when
        // their shown choice position differs from the listener's current answer.
        override fun refreshOtherChoiceTags() {
            holders.forEach {
                val pos = it.adapterPosition
                if (pos < 0) return@forEach

                val curPos = getImageItemChoicePosition(pos)
                if(it.choicePosition != curPos) {
                    it.setChoicePosition(curPos)
                }
            }
        }
    }

    internal val inflater = LayoutInflater.from(mCtx)
    internal val lParams = AbsListView.LayoutParams(itemWidth, itemWidth)
    internal val fParams = FrameLayout.LayoutParams(itemWidth, itemWidth)
    /**
     * Read from the listener once, at construction. Holders receive it through the delegate, and a
     * nonzero value makes the adapter track them.
     */
    internal var viewHolderType = mListener.getViewHolderType()

    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        val view = inflater.inflate(R.layout.adapter_image_item_grid, parent, false)

        return ImageItemViewHolder(view, lParams, fParams, delegateListener).apply {
            if(viewHolderType != 0) {
                holders.add(this)
            }
        }
    }

    override fun onBindViewHolder(imageItemViewHolder: ImageItemViewHolder, position: Int) {
        imageItemViewHolder.bindValue(getItem(position))
    }

    interface OnImageChoiceListener {
        fun getViewHolderType(): Int

        /**
         * 修改 item 被选择的状态
         *
         * @param data 数据实例
         * @return 选择的position
         */
        @Throws(Exception::class)
        fun changeAlbumItemChoice(data: ImageItem): Int

        /**
         * 查询集合是否包含指定数据
         *
         * @param data 数据
         * @return 位置
         */
        fun containsChoiceItem(data: ImageItem): Int
    }
}
