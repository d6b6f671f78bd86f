package ucux.app.dns.editor

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Collections
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.utils.PBIntentUtl
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.getThumb320
import ucux.frame.app.printDebug
import ucux.lib.configs.UiConfig
import ucux.lib.util.SkinUtil

/**
 * 拼图图片展示控件，编辑模式下可拖动排序和删除图片
 */
class PuzzleView : RecyclerView {

    /**
     * The listener fires from setImageCount only when the count differs from the previous one.
     * refreshImages resets that count to -1 first, so every binData call reports the new count
     * once, including 0 for an empty puzzle.
     */
    fun setImageCountChangeListener(listener: (Int) -> Unit) {
        this.imageCountChangeListener = listener
    }

    /**
     * Maps an image count (1 to 4) to its templates, ordered by displayType starting at 1.
     * inflateSpanLookupMap fills it during init, before any layout call reads it.
     */
    private lateinit var supportedTemplatesMap: MutableMap<Int, List<PuzzleTemplate>>
    private val imageAdapter by lazy { PuzzleImageAdapter(context) }
    private var imageCountChangeListener: ((Int) -> Unit)? = null
    /**
     * Comes from the styled attribute and is only set in the constructor. init reads it once to
     * attach the drag helper, and each bind reads it to show delete buttons and to choose whether
     * to offer the save action.
     */
    private var isEdit: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        var array: TypedArray? = null
        // A failure while reading attributes is only printed, leaving isEdit false, and the
        // finally block still recycles the TypedArray.
        try {
            if (attrs != null) {
                array = context.obtainStyledAttributes(attrs, R.styleable.PuzzleView, defStyle, 0)
                // Index 0 of the PuzzleView styleable is read as a boolean that defaults to false,
                // so the view is read-only unless the attribute is set.
                isEdit = array.getBoolean(0, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (array != null) {
                array.recycle()
            }
        }

        // init must run after isEdit is read, because it decides whether to attach
        // ItemTouchHelper.
        this.init()
    }

    private fun init() {
        inflateSpanLookupMap()
        adapter = imageAdapter
        if (isEdit) {
            // The callback is an inner class of the adapter, so its swaps act directly on the
            // adapter's data list.
            ItemTouchHelper(imageAdapter.TouchHelperCallback()).attachToRecyclerView(this)
        }
    }

    /**
     * Produces counts 1, 2, 3 and 4 with 1, 3, 3 and 5 templates each. For example, imageCount 4
     * gets PuzzleTemplate(4,1) through PuzzleTemplate(4,5).
     */
    private fun inflateSpanLookupMap() {
        supportedTemplatesMap = mutableMapOf()
        val imageCounts = arrayListOf<Int>(1, 2, 3, 4)
        val displayTypeCounts = arrayListOf<Int>(1, 3, 3, 5)
        imageCounts.forEachIndexed { index, imageCount ->
            val displayTypeCount = displayTypeCounts[index]
            var templates = mutableListOf<PuzzleTemplate>()
            (1..displayTypeCount).forEach{
                templates.add(PuzzleTemplate(imageCount, it))
            }
            supportedTemplatesMap.put(imageCount, templates)
        }
    }

    /**
     * A null puzzle becomes an empty list with display type 1. fullExpand defaults to true here,
     * unlike refreshImages.
     */
    fun binData(puzzle: PuzzleContent?, fullExpand:Boolean=true) {
        val images:List<ImageContent> = puzzle?.images?: listOf()
        val displayType:Int? = puzzle?.displayType
        refreshImages(images,displayType?:1, fullExpand)
    }
    private var isFullExpand = false
    /**
     * Resetting both trackers to -1 defeats the early return in layoutPuzzleImages. A fresh layout
     * manager is then built even when count and type are unchanged, so a new fullExpand value
     * takes effect.
     */
    private fun refreshImages(imageList: List<ImageContent>, type: Int = 1, fullExpand: Boolean = false) {
        isFullExpand = fullExpand
        // A fully expanded view turns off nested scrolling.
        isNestedScrollingEnabled = !fullExpand
        currentImageCount = -1
        currentDisplayType = -1
        // The layout manager is replaced before the list is refreshed, so the new items are laid
        // out with the matching template.
        layoutPuzzleImages(imageList.size, type)
        imageAdapter.refreshList(imageList)
    }

    /**
     * Returns the adapter's live list, which reflects drag swaps and removals.
     */
    fun getImages() = imageAdapter.data

    private var currentImageCount = -1

    private var currentDisplayType = -1

    private fun setImageCount(imageCount: Int){
        if (currentImageCount != imageCount) {
            currentImageCount = imageCount
            imageCountChangeListener?.invoke(imageCount)
        }
    }

    /**
     * The check is against the tracked count, not the list size. After removal the layout falls
     * back to display type 1 for one fewer image. For example, deleting from 3 images lays out 2
     * images with two 6,6 cells.
     */
    internal fun removeImage(pos: Int){
        if(pos < currentImageCount) {
            imageAdapter.remove(pos, false)
            layoutPuzzleImages(currentImageCount - 1, 1)
        }
    }

    /**
     * Keeps the current count and switches templates; passing the current type does nothing. type
     * must be from 1 to the number of templates for the current count, because it is used as a
     * 1-based list index.
     */
    fun layoutPuzzleImages(type : Int) {
        layoutPuzzleImages(currentImageCount, type)
    }

    /**
     * The layout manager is rebuilt only for counts 1 to 4. For other counts the listener still
     * fires and currentDisplayType still changes, but the previous layout manager stays.
     */
    private fun layoutPuzzleImages(imageCount:Int, type: Int){
        if (currentImageCount == imageCount && currentDisplayType == type) {
            return
        }

        setImageCount(imageCount)
        currentDisplayType = type
        if (supportedTemplatesMap.containsKey(imageCount)) {
            val puzzleTemplate = supportedTemplatesMap[imageCount]!![type-1]
            // The grid uses TOTAL_COLUMNS (12) and a 1f factor, and is told whether the view is
            // fully expanded.
            layoutManager = SpannedGridLayoutManager(puzzleTemplate, TOTAL_COLUMNS, 1f, isFullExpand)
        }
    }

    /**
     * Holds -1 until the first layout.
     */
    fun getDisplayType(): Int{
        return currentDisplayType
    }

    /**
     * Returns null when the current count has no templates, such as 0 or the reset value -1.
     */
    fun getSupportedTemplates(): List<PuzzleTemplate>?{
        return supportedTemplatesMap[currentImageCount]
    }

    /**
     * Gives a span pair for each adapter position on the 12-based grid, plus the drawables for a
     * template picker. displayType is 1-based and matches the key list built in
     * inflateSpanLookupMap.
     */
    inner class PuzzleTemplate(
        private val imageCount: Int,
        val displayType: Int) : SpannedGridLayoutManager.GridSpanLookup {

        override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo {
            // Only counts 1 to 4 are ever built, so the exception is reached only by a template
            // created outside inflateSpanLookupMap.
            return when (imageCount) {
                1 -> getSpanInfoWhenOneImages()
                2 -> getSpanInfoWhenTwoImages()
                3 -> getSpanInfoWhenThreeImages(position)
                4 -> getSpanInfoWhenFourImages(position)
                else -> throw IllegalStateException("no support")
            }
        }

        /**
         * In type 2, position 0 gets 12,6 and positions 1 to 3 get 4,6, so the three 4s add up to
         * 12. In types 4 and 5, the 8 and 4 values pair up across positions 0 and 1 and across
         * positions 2 and 3, so each pair totals 12. The else branch serves displayType 5.
         */
        private fun getSpanInfoWhenFourImages(position: Int): SpannedGridLayoutManager.SpanInfo {
            return when (displayType) {
                1 -> SpannedGridLayoutManager.SpanInfo(6, 6)
                2 -> if (position == 0) SpannedGridLayoutManager.SpanInfo(12, 6) else SpannedGridLayoutManager.SpanInfo(4, 6)
                3 -> if (position == 0) SpannedGridLayoutManager.SpanInfo(6, 12) else SpannedGridLayoutManager.SpanInfo(6, 4)
                4 -> if (position == 0 || position == 3) SpannedGridLayoutManager.SpanInfo(8, 6) else SpannedGridLayoutManager.SpanInfo(4, 6)
                else -> if (position == 0 || position == 3) SpannedGridLayoutManager.SpanInfo(4, 6) else SpannedGridLayoutManager.SpanInfo(8, 6)
            }
        }

        /**
         * In type 1, each of the three cells gets 4,4. In types 2 and 3, position 0 gets the full
         * 12 on one axis and the other two share it as 6 and 6.
         */
        private fun getSpanInfoWhenThreeImages(position: Int): SpannedGridLayoutManager.SpanInfo {
            return when (displayType) {
                1 -> SpannedGridLayoutManager.SpanInfo(4, 4)
                2 -> if (position == 0) SpannedGridLayoutManager.SpanInfo(12, 6) else SpannedGridLayoutManager.SpanInfo(6, 6)
                else -> if (position == 0) SpannedGridLayoutManager.SpanInfo(6, 12) else SpannedGridLayoutManager.SpanInfo(6, 6)
            }
        }

        /**
         * Both images share one size, so position is not needed.
         */
        private fun getSpanInfoWhenTwoImages(): SpannedGridLayoutManager.SpanInfo {
            return when (displayType) {
                1 -> SpannedGridLayoutManager.SpanInfo(6, 6)
                2 -> SpannedGridLayoutManager.SpanInfo(12, 6)
                else -> SpannedGridLayoutManager.SpanInfo(6, 12)
            }
        }

        private fun getSpanInfoWhenOneImages(): SpannedGridLayoutManager.SpanInfo {
            return SpannedGridLayoutManager.SpanInfo(12, 12)
        }

        /**
         * Maps to template_<count>_<displayType-1>; for example, 4 images with displayType 2 give
         * template_4_1. Returns -1 for any combination not listed.
         */
        fun getImage(): Int {
            if (imageCount == 1) {
                if (displayType == 1) {
                    return R.drawable.template_1_0
                }
            } else if (imageCount == 2) {
                if (displayType == 1) {
                    return R.drawable.template_2_0
                } else if (displayType == 2) {
                    return R.drawable.template_2_1
                } else if (displayType == 3) {
                    return R.drawable.template_2_2
                }
            } else if (imageCount == 3) {
                if (displayType == 1) {
                    return R.drawable.template_3_0
                } else if (displayType == 2) {
                    return R.drawable.template_3_1
                } else if (displayType == 3) {
                    return R.drawable.template_3_2
                }
            } else if (imageCount == 4) {
                if (displayType == 1) {
                    return R.drawable.template_4_0
                } else if (displayType == 2) {
                    return R.drawable.template_4_1
                } else if (displayType == 3) {
                    return R.drawable.template_4_2
                } else if (displayType == 4) {
                    return R.drawable.template_4_3
                } else if (displayType == 5) {
                    return R.drawable.template_4_4
                }
            }

            return -1;
        }

        /**
         * Uses the same mapping as getImage, with the _selected variant of each drawable.
         */
        fun getImageSelected(): Int {
            if (imageCount == 1) {
                if (displayType == 1) {
                    return R.drawable.template_1_0_selected
                }
            } else if (imageCount == 2) {
                if (displayType == 1) {
                    return R.drawable.template_2_0_selected
                } else if (displayType == 2) {
                    return R.drawable.template_2_1_selected
                } else if (displayType == 3) {
                    return R.drawable.template_2_2_selected
                }
            } else if (imageCount == 3) {
                if (displayType == 1) {
                    return R.drawable.template_3_0_selected
                } else if (displayType == 2) {
                    return R.drawable.template_3_1_selected
                } else if (displayType == 3) {
                    return R.drawable.template_3_2_selected
                }
            } else if (imageCount == 4) {
                if (displayType == 1) {
                    return R.drawable.template_4_0_selected
                } else if (displayType == 2) {
                    return R.drawable.template_4_1_selected
                } else if (displayType == 3) {
                    return R.drawable.template_4_2_selected
                } else if (displayType == 4) {
                    return R.drawable.template_4_3_selected
                } else if (displayType == 5) {
                    return R.drawable.template_4_4_selected
                }
            }

            return -1;
        }
    }

    /**
     * An inner class, so it can read isEdit and call removeImage on the enclosing view. Its items
     * live in the data list inherited from BaseRecyclerAdapter.
     */
    inner class PuzzleImageAdapter(context: Context) : BaseRecyclerAdapter<ImageContent, PuzzleImageAdapter.Holder>() {
        var context = context
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PuzzleImageAdapter.Holder {
            printDebug("PuzzleImageAdapter :onCreateViewHolder", "PuzzleImageAdapter")
            val view = inflater.inflate(R.layout.adapter_dns_editor_puzzle_img, parent, false)
            return Holder(view);
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)

            holder.bindValue(position)
            printDebug("PuzzleImageAdapter :onBindViewHolder", "PuzzleImageAdapter")
        }

        /**
         * The same placeholder drawable is shown while loading and on failure. Images are
         * centre-cropped, cached to disk and shown without animation.
         */
        private fun loadImage(url: String?, imageView: ImageView, ph: Drawable) {
            Glide.with(imageView.context)
                .load(url).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ph).error(ph)
                .dontAnimate()
                .into(imageView)
        }

        /**
         * Builds a ScanEntity over all images with deletion turned off, opened at defPos.
         */
        internal fun scanImages(defPos: Int, images:List<ImageContent>, imgType:Byte) {

            val entity =  ScanEntity()
            entity.firstPosition = defPos
            entity.isCanDel = false
            entity.items = images.map {
                // 0：网络图片，其他：本地图片
                val itemType = if (TextUtils.isEmpty(getThumb320(it))) 1 else 0
                if (itemType == 0) {
                    // Network items use thumbImg, falling back to lUrl, for the first address, and
                    // lUrl, falling back to thumbImg, for the second.
                    ScanItem(R.drawable.ph_square_img, it.thumbImg ?: it.lUrl, it.lUrl ?: it.thumbImg, itemType)
                } else {
                    ScanItem(R.drawable.ph_square_img, it.localPath, it.localPath, itemType)
                }
            }

            // The save-to-local action is offered only outside edit mode.
            if(!isEdit) {
                entity.actions = listOf("保存图片到本地")
            }
            PBIntentUtl.runImageScan(context,entity)

        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivImg = itemView.findViewById<View>(R.id.ivImg) as ImageView
            private val btnDel = itemView.findViewById<View>(R.id.btnDel) as ImageButton


            /**
             * The delete listener captures the position from bind time, while the image click
             * reads adapterPosition at tap time.
             */
            fun bindValue(pos: Int) {
                if (isEdit) {
                    btnDel.visibility = View.VISIBLE
                    btnDel.setOnClickListener { removeImage(pos) }
                } else {
                    // INVISIBLE keeps the button's space in the cell layout.
                    btnDel.visibility = View.INVISIBLE
                }

                // An empty 320 thumbnail URL sends loading to localPath instead of the network
                // URL.
                val lUrl = getThumb320(data[pos])
                val localPath = data[pos].localPath
                val isLocalImg = TextUtils.isEmpty(lUrl)


                if (isLocalImg) {
                    loadImage(localPath, ivImg, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
                } else {
                    loadImage(lUrl, ivImg, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
                }
                val imgType = (if (isLocalImg) 1 else 0).toByte()
                ivImg.setOnClickListener { scanImages(adapterPosition, data, imgType) }
            }
        }

        /**
         * Created on first use at drag start, for a 70 ms buzz.
         */
        val vib: Vibrator by lazy {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        /**
         * Holds off reordering until the drag ends. It records the start position and the current
         * drop target, then performs one swap when the drag is released over a target.
         */
        inner class TouchHelperCallback : ItemTouchHelper.Callback() {
            private var fromPosition = -1
            private var toPosition = -1

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging is allowed in all four directions, and the swipe flags are 0.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Returning false leaves the data and items in place while dragging.
                return false//位置交换在拖动结束时处理
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // A null holder means the drag has ended.
                if (viewHolder == null) {
                    //结束了
                    if (fromPosition != -1 && toPosition != -1) {
                        // Swaps the two items and rebinds every item between them. For example,
                        // moving from 3 to 1 gives start 1 and count 3, so items 1, 2 and 3
                        // rebind, which also refreshes the positions captured by the delete
                        // listeners.
                        Collections.swap(data, fromPosition, toPosition)
                        val start = Math.min(fromPosition, toPosition)
                        notifyItemRangeChanged(start, Math.max(fromPosition, toPosition) - start + 1)
                        // Both positions are reset so that a later drop without a target changes
                        // nothing.
                        fromPosition = -1
                        toPosition = -1
                    }
                } else {
                    //开始
                    fromPosition = viewHolder.adapterPosition
                    vib.vibrate(70)
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //不支持滑动
            }

            /**
             * Clears toPosition once the dragged view's rectangle no longer overlaps the target's,
             * so releasing away from the target cancels the swap. For example, with a target
             * spanning x 300 to 600, a dragged left edge at 610 meets left >= target.right and
             * clears it.
             */
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                if (isCurrentlyActive && toPosition != -1) {
                    val target = recyclerView.findViewHolderForAdapterPosition(toPosition)?.itemView
                    val left = viewHolder.itemView.left + dX.toInt()
                    val top = viewHolder.itemView.top + dY.toInt()
                    if (target == null || left >= target.right || left + viewHolder.itemView.width <= target.left
                        || top >= target.bottom || top + viewHolder.itemView.height <= target.top) {
                        toPosition = -1
                    }
                }
            }

            /**
             * Keeps the default drop choice but records its adapter position, or -1 when there is
             * none, for the swap at release.
             */
            override fun chooseDropTarget(selected: RecyclerView.ViewHolder, dropTargets: MutableList<RecyclerView.ViewHolder>, curX: Int, curY: Int): RecyclerView.ViewHolder? {
                val dropTarget = super.chooseDropTarget(selected, dropTargets, curX, curY)
                toPosition = if (dropTarget == null) -1 else dropTarget!!.getAdapterPosition()
                return dropTarget
            }
        }

    }

    /**
     * Column count for the span grid; template spans are measured out of these 12.
     */
    companion object {
        private const val TOTAL_COLUMNS = 12
        private const val TOTAL_ROWS = 12
    }

}
