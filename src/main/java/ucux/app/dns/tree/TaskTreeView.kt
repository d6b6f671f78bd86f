/*
 * Hosts a vertical list that is measured several times wider than this view and slid sideways
 * inside it, so a wide tree can be panned horizontally while its rows scroll vertically.
 * Horizontal drags arrive through the nested pre-scroll callback and move the list's left edge.
 * Horizontal flings are read from a VelocityTracker fed with every touch event, turned into a
 * spline distance and duration, and played by a ValueAnimator. onMeasure sets the left-edge bounds
 * that onLayout, onNestedPreScroll and the animator all clamp to, so measuring must come before
 * any of them. The adapter puts a base row at position 0 and, above it, trunk rows that each show
 * two data entries, padded with empty rows to fill the screen height.
 */
package ucux.app.dns.tree

import android.animation.ValueAnimator
import android.content.Context
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.entity.dns.TaskTreeDetail
import kotlin.math.ln

class TaskTreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent {
    private lateinit var mTreeRecycler: TreeRecyclerView
    /**
     * Bounds for the list's left edge, set in onMeasure: the maximum is 0 and the minimum is this
     * view's width minus the list's width, so the list is never dragged in from either side.
     */
    private var mTreeRecyclerMaxLeft: Int = 0
    private var mTreeRecyclerMinLeft: Int = 0
    private val trunkAdapter by lazy {
        TrunkAdapter(this@TaskTreeView.context)
    }
    private var gid: Long = 0
    private var mMaxFlingVelocity: Int = 0
    private var mMinFlingVelocity: Int = 0
    private var mHorizontalScrollAnimator: ValueAnimator? = null
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Width multiplier for the list: with a 1080 px wide view and factor 8, the list is 8640 px
     * wide and mTreeRecyclerMinLeft becomes -7560.
     */
    private var mScaleFactor: Float = MAX_SCALE_FACTOR
    // -1 means the left position has not been computed yet
    private var mRecyclerLeft: Int = -1
    private val ppi: Float
    private val mPhysicalCoeff: Float
    private val quinticInterpolator: Interpolator
    private var mFlingFriction: Float

    init {
        val resources = context.resources
        // Screen pixels per inch; a density of 3 gives 480.
        ppi = resources.displayMetrics.density * 160.0f
        //计算mPhysicalCoeff
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f
        // Quintic ease-out, (t-1)^5+1: it maps 0 to 0 and 1 to 1, and already reaches 0.96875 at
        // t=0.5, so a fling starts fast and settles slowly.
        quinticInterpolator = Interpolator { input ->
            val t = input - 1.0f
            t * t * t * t * t + 1.0f
        }
        mFlingFriction = ViewConfiguration.getScrollFriction()
        // Called last so that it runs after the fields above are assigned.
        init()
    }

    private fun init() {
        val configuration = ViewConfiguration.get(context)
        mMinFlingVelocity = configuration.scaledMinimumFlingVelocity
        mMaxFlingVelocity = configuration.scaledMaximumFlingVelocity
        mTreeRecycler = TreeRecyclerView(context)
        // reverseLayout is true, so position 0 (the base row) sits at the bottom and the trunk
        // rows stack upward.
        mTreeRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        mTreeRecycler.adapter = trunkAdapter
        addView(mTreeRecycler)
    }

    /**
     * True while the list can still scroll in direction -1; onNestedPreFling uses it to decide
     * whether to swallow a vertical fling.
     */
    fun canChildScrollUp(): Boolean {
        return mTreeRecycler.canScrollVertically(-1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // The width is forced to the scaled size and the height spec is passed through unchanged;
        // TreeRecyclerView takes both sizes and ignores their modes.
        mTreeRecycler.measure(View.MeasureSpec.makeMeasureSpec((widthSize * mScaleFactor).toInt(), View.MeasureSpec.EXACTLY), heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
        // Read after setMeasuredDimension, so measuredWidth is this view's own width.
        mTreeRecyclerMinLeft = measuredWidth - mTreeRecycler.measuredWidth
        mTreeRecyclerMaxLeft = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Obtained on attach and recycled on detach; the null check stops a second obtain while
        // one tracker is still held.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Every event is recorded, including those the child goes on to handle, so
        // onNestedPreFling can read an X velocity even though nested callbacks only report
        // vertical fling speed.
        mVelocityTracker?.addMovement(event)
        when (event?.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops a running horizontal fling, so the finger takes over from
                // wherever the list has reached.
                if (mHorizontalScrollAnimator != null)
                    mHorizontalScrollAnimator!!.cancel()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When a second finger comes down, this view takes the gesture away from the list.
        return if (ev?.pointerCount == 2) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //首次布局时将mTreeRecycler与FrameLayout中心对齐
        val recyclerHeight = mTreeRecycler.measuredHeight
        val recyclerWidth = mTreeRecycler.measuredWidth
        // The centred left is computed only on the first layout; later layouts keep the left
        // reached by scrolling, kept within the current bounds.
        if (mRecyclerLeft == -1) {
            // Centres the list: with a 1080 px view and an 8640 px list, the left edge is 540 -
            // 4320 = -3780.
            mRecyclerLeft = measuredWidth / 2 - recyclerWidth / 2
        } else {
            mRecyclerLeft = Math.max(mTreeRecyclerMinLeft, Math.min(mTreeRecyclerMaxLeft, mTreeRecycler.left))
        }
        // The list always starts at the top of this view, with its measured height.
        mTreeRecycler.layout(mRecyclerLeft, 0, mRecyclerLeft + recyclerWidth, recyclerHeight)
    }

    // NestedScrollingParent
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Every nested scroll is accepted, whatever its axis, so the list's drags reach
        // onNestedPreScroll.
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, nestedScrollAxes: Int) {

    }

    override fun onStopNestedScroll(target: View) {

    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {

    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        //加上边界控制
        val left = mTreeRecycler.left
        val minLeft = mTreeRecyclerMinLeft
        val maxLeft = mTreeRecyclerMaxLeft
        // A positive dx moves the left edge left. For example, left -3780 with dx 30 gives -3810,
        // which is then kept within [minLeft, 0].
        val modifyLeft = Math.max(minLeft, Math.min(maxLeft, left - dx))
        // The list is moved by laying it out again; a later onLayout reads this left edge back
        // instead of centring the list again.
        mTreeRecycler.layout(modifyLeft, mTreeRecycler.top, modifyLeft + mTreeRecycler.width, mTreeRecycler.bottom)
        // All of dx is reported as consumed, even when clamping stopped the movement, so the list
        // never scrolls horizontally itself. dy is left for the list's own vertical scrolling.
        consumed[0] = dx
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // The units value 1000 gives velocity in pixels per second, capped at the platform's
        // maximum fling speed.
        mVelocityTracker?.computeCurrentVelocity(1000, mMaxFlingVelocity.toFloat())
        val xVelocity = mVelocityTracker?.xVelocity?.toInt()?:0
        //是扔向水平滑还是竖直
        if ((Math.abs(xVelocity) >= mMinFlingVelocity) && (Math.abs(xVelocity) >= Math.abs(velocityY))) {
            animateScrollHorizontal(xVelocity)
            return false
        }
        if (velocityY < 0) {
            return !canChildScrollUp()//如果内容还不能往上滑，就消化掉这次fling
        }
        return false
    }

    private fun getSplineDeceleration(velocity: Int): Double {
        // ln(0.35·|v| / (friction·coefficient)). With a friction of 0.015, density 3 and v = 5000,
        // this is ln(1750/2335) ≈ -0.288.
        return ln((INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff)).toDouble())
    }

    private fun getSplineFlingDistance(velocity: Int): Double {
        val l = getSplineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        // With DECELERATION_RATE ≈ 2.358, the exponent is about 1.736·l. For the example above
        // this gives 2335·e^-0.5 ≈ 1416 px.
        return mFlingFriction.toDouble() * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l)
    }

    private fun getSplineFlingDuration(velocity: Int): Int {
        val l = getSplineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        // e^(l/1.358) seconds converted to milliseconds; the example above gives about 809 ms.
        return (1000.0 * Math.exp(l / decelMinusOne)).toInt()
    }

    private fun animateScrollHorizontal(velocity: Int) {
        //通过速度计算持续时间和距离
        val duration = getSplineFlingDuration(velocity)
        val distance = getSplineFlingDistance(velocity)
        //根据速度是正负控制扔出去是距离是正负值
        val dx = (distance * Math.signum(velocity.toFloat())).toInt()
        //准备属性动画的起始位置和最终结果，必须最终位置不能越界
        val startLeft = mTreeRecycler.left
        val minLeft = mTreeRecyclerMinLeft
        val maxLeft = mTreeRecyclerMaxLeft
        // The target is clamped to the bounds, but the duration is not shortened, so a clamped
        // fling covers less distance in the same time.
        val modifyLeft = Math.max(minLeft, Math.min(maxLeft, mTreeRecycler.left + dx))
        // The animator and its listener are created once; later flings cancel it and reuse it with
        // new values.
        if (mHorizontalScrollAnimator == null) {
            mHorizontalScrollAnimator = ValueAnimator()
            mHorizontalScrollAnimator!!.interpolator = quinticInterpolator
            mHorizontalScrollAnimator!!.addUpdateListener { animation ->
                val left = animation.animatedValue
                if (left is Int) {
                    mTreeRecycler.layout(left, mTreeRecycler.top, left + mTreeRecycler.width, mTreeRecycler.bottom)
                }
            }
        } else {
            mHorizontalScrollAnimator!!.cancel()
        }
        mHorizontalScrollAnimator!!.setDuration(duration.toLong())
        // The animation starts from the current left edge, so a fling that interrupts another one
        // carries on without a jump.
        mHorizontalScrollAnimator!!.setIntValues(startLeft, modifyLeft)
        mHorizontalScrollAnimator!!.start()
    }

    fun refresh(data: List<TaskTreeDetail>?) {
        trunkAdapter.refresh(data)
    }

    fun setGid(gid:Long){
        // Only stored; TreeHolder.bind passes it to each TrunkView, so rows that are already bound
        // keep the old value until they are bound again.
        this.gid = gid
    }

    private class TreeRecyclerView @JvmOverloads constructor(context: Context,  attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            RecyclerView(context, attrs, defStyleAttr) {
        override fun onMeasure(widthSpec: Int, heightSpec: Int) {
            // Takes the sizes from the specs as they are, whatever their modes, so the list is
            // exactly the scaled width and the parent's height.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec))
        }
    }

    companion object {
        private val INFLEXION = 0.35f // Tension lines cross at (INFLEXION, 1)
        /**
         * About 2.358; both spline formulas divide by this value minus 1.
         */
        private val DECELERATION_RATE = (ln(0.78) / ln(0.9)).toFloat()

        val MAX_SCALE_FACTOR = 8f
    }


    /**
     * An inner class, so TreeHolder can read gid from the enclosing view.
     */
    inner class TrunkAdapter constructor(private val context: Context, val data: MutableList<TaskTreeDetail> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var ITEM_TYPE_BASE = 0
            private set
        val ITEM_TYPE_TRUNK = 1
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        fun refresh(list: List<TaskTreeDetail>?){
            data.clear()
            // A null or empty list leaves data empty; the adapter then shows only the base row and
            // padding rows.
            if(list != null && !list.isNullOrEmpty())
                data.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            //行数至少要铺满屏幕高度
            val screenWidth = context.resources.displayMetrics.widthPixels
            val treeWidth = screenWidth * MAX_SCALE_FACTOR
            val treeHeight = context.resources.displayMetrics.heightPixels
            // The row count is the larger of the rows needed for data and the rows needed to fill
            // the screen height. With a 1080×1920 screen, 1920 / (8640/11) ≈ 2.44 rounds up to 3;
            // with 7 entries, (7+1)/2 = 4, so there are 4 rows plus the base row, 5 items in all.
            val maxRow = Math.max((data.size + 1) / 2, Math.ceil(treeHeight.toDouble() / ((treeWidth) / 11f)).toInt())
            return 1 + maxRow
        }

        override fun getItemViewType(position: Int): Int {
            return if(position == 0)ITEM_TYPE_BASE else ITEM_TYPE_TRUNK
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType){
                ITEM_TYPE_BASE -> TreeHolder(inflater.inflate(R.layout.adapter_tree_base, parent, false))
                ITEM_TYPE_TRUNK -> TreeHolder(inflater.inflate(R.layout.adapter_tree, parent, false))
                else -> TreeHolder(ViewStub(context))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val treeHolder = holder as TreeHolder
            // The base row binds no data.
            when(getItemViewType(position)){
                ITEM_TYPE_TRUNK -> {
                    treeHolder.bind(position - 1)//第0项是树根，所以树干的行号要减一
                }
            }
        }

        private fun mockData(): MutableList<TaskTreeDetail.SubTask> {
            val subTasks = mutableListOf<TaskTreeDetail.SubTask>()
            for (i in 0 until 26) {
                subTasks.add(TaskTreeDetail.SubTask().apply { condition = AppleLeafAdapter.TYPE_APPLE_RED })
            }
            return subTasks
        }

        inner class TreeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up in whichever layout was inflated; when that layout lacks the id the field
             * is null, and bind skips that side.
             */
            private var trunkLeft: TrunkView? = itemView.findViewById(R.id.trunk_left)
            private var trunkRight: TrunkView? = itemView.findViewById(R.id.trunk_right)

            fun bind(position: Int) {
                // Trunk row r shows data[2r] on the left and data[2r+1] on the right; row 3 uses
                // indices 6 and 7. Indices past the end pass null, as padding rows do.
                val leftTrunkPosition = position * 2
                val leftTrunk = if(leftTrunkPosition < data.size) data[leftTrunkPosition] else null
                // The last argument is false for the left trunk and true for the right one.
                trunkLeft?.setTrunkData(gid, leftTrunk, false)

                val rightTrunkPosition = leftTrunkPosition + 1
                val rightTrunk = if(rightTrunkPosition < data.size) data[rightTrunkPosition] else null
                trunkRight?.setTrunkData(gid, rightTrunk, true)

            }
        }
    }
}
