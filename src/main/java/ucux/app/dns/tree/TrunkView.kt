/*
 * Draws a tree trunk image with adapter-supplied item views placed on it by fractional
 * coordinates. Child 0 is always the trunk ImageView added in init, and the adapter's views follow
 * it from CHILD_ADAPTER_OFFSET on. setTrunkData builds an AppleLeafAdapter from the task's sub
 * tasks. setAdapter swaps the item children, and the trunk drawable is then picked by item count
 * and side. onMeasure sizes the container and items from the trunk's measured size, and onLayout
 * places each item at its adapter coordinate.
 */
package ucux.app.dns.tree

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ucux.app.R
import ucux.entity.dns.TaskTreeDetail

/**
 * 树干View
 */
class TrunkView : FrameLayout {

    /**
     * Keeps the last task passed to setTrunkData; only its nullness is read here, to pick the
     * trunk image when there are no items.
     */
    private var trunkData: TaskTreeDetail? = null
    /**
     * Starts with zero items, so the measure and layout loops do nothing until setTrunkData
     * installs a real adapter.
     */
    private var adapter: Adapter<*> = DummyAdapter()

    /**
     * A placeholder adapter with no items and zero coordinates.
     */
    class DummyAdapter : Adapter<Any>() {
        override val isInRightTrunk: Boolean
            get() = true

        override val itemCount: Int
            get() = 0

        override fun getCoordinateX(pos: Int): Float {
            return 0f
        }

        override fun getCoordinateY(pos: Int): Float {
            return 0f
        }

        override fun getType(pos: Int): Int {
            return 0
        }

        override fun getView(pos: Int, parent: ViewGroup): View? {
            return null
        }
    }

    companion object {
        /**
         * Index of the first adapter view among the children, because the trunk image occupies
         * index 0.
         */
        const val CHILD_ADAPTER_OFFSET = 1
    }

    /**
     * 适配器
     */
    abstract class Adapter<T> {

        /**
         * Defaults to null; subclasses may override it to expose their backing item.
         */
        open fun getItem(pos: Int): T? {
            return null
        }

        /**
         * Called once per position in setAdapter, and the result is added as a child.
         */
        abstract fun getView(pos: Int, parent: ViewGroup): View?

        abstract fun getType(pos: Int): Int

        /**
         * Chooses between the right and left trunk drawable sets in setTrunkData.
         */
        abstract val isInRightTrunk: Boolean

        /**
         * A fraction of this view's width; onLayout clamps negative values to 0, so 0.5 centres
         * the item horizontally.
         */
        abstract fun getCoordinateX(pos: Int): Float

        abstract fun getCoordinateY(pos: Int): Float

        /**
         * onMeasure and onLayout index children by this count, so it must equal the number of
         * children added after the trunk.
         */
        abstract val itemCount: Int
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Must run before any adapter view is added, because the other methods rely on the trunk being
     * child 0.
     */
    private fun init() {
        val trunk = ImageView(context)
        trunk.adjustViewBounds = true
        trunk.scaleType = ImageView.ScaleType.FIT_XY
        // Full width with wrap height, so the trunk's height follows the image's proportions
        // through adjustViewBounds.
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(trunk, 0, lp)
    }

    /**
     * The trunk is measured with the parent's specs, and the container reports exactly the trunk's
     * size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val trunk = getChildAt(0)
        trunk.measure(widthMeasureSpec, heightMeasureSpec)
        val trunkW = trunk.measuredWidth
        val trunkH = trunk.measuredHeight

        var watch: View
        for (i in 0..adapter.itemCount - 1) {
            watch = getChildAt(CHILD_ADAPTER_OFFSET + i)
            //苹果的宽度（按0.48缩放）
            val watchW = (0.07869f * trunkW * 0.48f).toInt()
            //苹果的高度（按0.48缩放）
            val watchH = (0.43865f * trunkH * 0.48f).toInt()
            // Example: a 1000×500 trunk gives items of 37×105 px (78.69×0.48 truncated, 219.3×0.48
            // truncated).
            watch.measure(MeasureSpec.makeMeasureSpec(watchW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(watchH, MeasureSpec.EXACTLY))
            val minWidth = dp2px(20f)
            // Items narrower than 20dp are disabled and made unfocusable; at density 2.0 the limit
            // is 40 px.
            watch.isEnabled = watch.measuredWidth >= minWidth
            watch.isFocusable = watch.measuredWidth >= minWidth
        }

        setMeasuredDimension(trunk.measuredWidth, trunk.measuredHeight)
    }

    private fun dp2px(dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive values to the nearest pixel.
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Lets FrameLayout place every child, then the loop below moves each adapter child to its
        // coordinate.
        super.onLayout(changed, left, top, right, bottom)

        var watch: View
        for (i in 0..adapter.itemCount - 1) {
            watch = getChildAt(CHILD_ADAPTER_OFFSET + i)
            val x = Math.max(adapter.getCoordinateX(i), 0f)
            val y = Math.max(adapter.getCoordinateY(i), 0f)
            // Centres the item on x, e.g. x=0.5, width 1000, item 37 wide gives l=500−18=482
            // (integer halving).
            val l = (x * measuredWidth) - watch.measuredWidth / 2
            // Puts 40% of the item above the point, e.g. y=0.3, height 500, item 105 high gives
            // t=150−42=108.
            val t = (y * measuredHeight) - watch.measuredHeight * 0.4f
            watch.layout((l + 0f).toInt(), (t + 0f).toInt(), (l + watch.measuredWidth).toInt(), (t + watch.measuredHeight).toInt())
        }
    }

    /**
     * 获取树干的显示图片
     *
     * @param count 树干上的苹果数目
     * @return 显示图片的资源ID
     */
    private fun getTrunkLeftRes(count: Int): Int {
        // Zero items use image 0 only when there is no task data, and image 1 otherwise; 1–2 items
        // use 1, then each band of three steps up (7 → 3), and 24 or more uses 9.
        if (count < 1) {
            return if (trunkData == null) R.drawable.tree_trunk_left_0 else R.drawable.tree_trunk_left_1
        } else if (count < 3) {
            return R.drawable.tree_trunk_left_1
        } else if (count < 6) {
            return R.drawable.tree_trunk_left_2
        } else if (count < 9) {
            return R.drawable.tree_trunk_left_3
        } else if (count < 12) {
            return R.drawable.tree_trunk_left_4
        } else if (count < 15) {
            return R.drawable.tree_trunk_left_5
        } else if (count < 18) {
            return R.drawable.tree_trunk_left_6
        } else if (count < 21) {
            return R.drawable.tree_trunk_left_7
        } else if (count < 24) {
            return R.drawable.tree_trunk_left_8
        } else {
            return R.drawable.tree_trunk_left_9
        }
    }

    /**
     * Same count bands as getTrunkLeftRes, using the right-side drawables.
     */
    private fun getTrunkRightRes(count: Int): Int {
        if (count < 1) {
            return if (trunkData == null) R.drawable.tree_trunk_right_0 else R.drawable.tree_trunk_right_1
        } else if (count < 3) {
            return R.drawable.tree_trunk_right_1
        } else if (count < 6) {
            return R.drawable.tree_trunk_right_2
        } else if (count < 9) {
            return R.drawable.tree_trunk_right_3
        } else if (count < 12) {
            return R.drawable.tree_trunk_right_4
        } else if (count < 15) {
            return R.drawable.tree_trunk_right_5
        } else if (count < 18) {
            return R.drawable.tree_trunk_right_6
        } else if (count < 21) {
            return R.drawable.tree_trunk_right_7
        } else if (count < 24) {
            return R.drawable.tree_trunk_right_8
        } else {
            return R.drawable.tree_trunk_right_9
        }
    }

    /**
     * A null task yields an empty item list and a task number of 0, so the view shows the bare
     * trunk.
     */
    fun setTrunkData(gid: Long, trunkData: TaskTreeDetail?, isRight: Boolean) {
        this.trunkData = trunkData

        val subTasks = trunkData?.getSubTasks() ?: ArrayList<TaskTreeDetail.SubTask>()
        val adapter = AppleLeafAdapter(context, subTasks, isRight)
        adapter.setGid(gid)
        adapter.setTaskNoID(if (trunkData != null) trunkData.getTaskNoID() else 0L)
        // Must come before choosing the image, because the side is read from this.adapter, which
        // is assigned here.
        setAdapter(adapter)

        // The cast holds because init always puts an ImageView at index 0.
        val trunk = getChildAt(0) as ImageView
        if (this.adapter.isInRightTrunk) {
            val imgResId = getTrunkRightRes(adapter.itemCount)
            trunk.setImageResource(imgResId)
        } else {
            val imgResId = getTrunkLeftRes(adapter.itemCount)
            trunk.setImageResource(imgResId)
        }
    }

    /**
     * Replaces every adapter child while keeping the trunk, then adds one child per position in
     * order.
     */
    private fun setAdapter(adapter: Adapter<*>) {
        this.adapter = adapter

        // Guards removeViews when only the trunk exists.
        if (childCount > 1)
            this.removeViews(CHILD_ADAPTER_OFFSET, childCount - 1)

        (0 until this.adapter.itemCount).map { this.adapter.getView(it, this) }.forEach { item ->
            addView(item, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * True for the placeholder adapter and for tasks without sub tasks.
     */
    fun isEmpty(): Boolean {
        return adapter.itemCount <= 0
    }
}
