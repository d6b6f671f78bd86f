/*
 * A FrameLayout that shows one image and pins marker views over it at fractional coordinates
 * supplied by an adapter. Children sit in fixed slots: index 0 holds the image view, index 1 the
 * adding view (a hidden ViewStub until setAddingView replaces it), and index 2 onward one view per
 * adapter item. Adapter notifications reach the view through a DataSetObserver, which adds,
 * removes or replaces item children and rebinds click listeners that carry the item position. When
 * the image's display rectangle changes, the stored rectangle drives the layout of every marker
 * and of a visible adding view. Item clicks by default play or stop the item's voice.
 */
package ucux.app.dns.editor

import andme.core.AMCore
import andme.core.exception.ToastException

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

import ucux.app.R
import ucux.app.media.audio.AudioPlayerHelper
import ucux.arch.content.AlertBuilder
import ucux.entity.content.ImgVoiceContent
import ucux.lib.configs.UiConfig
import ucux.lib.util.SkinUtil

class ImgVoiceScalableView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onPrepareToAdd fires when showAddingView lands the adding view over the image; onComplete
     * fires when it lands fully outside, and after each inserted item.
     */
    interface AddingCallback {
        fun onComplete()
        fun onPrepareToAdd()
    }

    /**
     * Positions are adapter positions; the view adds CHILD_ADAPTER_OFFSET to turn them into child
     * indices.
     */
    interface DataSetObserver {
        fun onChanged(pos: Int)
        fun onInserted(pos: Int)
        fun onRemoved(pos: Int)
    }

    /**
     * Subclasses must update their item count before notifying, because the view's observer
     * compares that count with its item children right after each change and throws on a mismatch.
     */
    abstract class Adapter<out T> {
        private var observers = mutableListOf<DataSetObserver>()

        fun notifyInserted(position : Int){
            for (observer in observers)
                observer.onInserted(position)
        }

        fun notifyRemoved(position: Int) {
            for (observer in observers)
                observer.onRemoved(position)
        }

        fun notifyChanged(position: Int) {
            for (observer in observers)
                observer.onChanged(position)
        }

        /**
         * A duplicate registration is ignored, so registering in both setAdapter and
         * onAttachedToWindow still delivers each notification once.
         */
        fun registerDataSetObserver(observer: DataSetObserver) {
            if (!observers.contains(observer))
                observers.add(observer)
        }

        fun unregisterDataSetObserver(observer: DataSetObserver) {
            observers.remove(observer)
        }

        open fun getItem(pos: Int): T? = null
        open fun getItemType(pos: Int): Int = 0
        abstract fun getItemCount(): Int
        /**
         * Coordinates are fractions of the displayed image rectangle: 0 is its left or top edge, 1
         * its right or bottom edge, 0.5 its center.
         */
        abstract fun getCoordinateX(pos: Int): Float
        abstract fun getCoordinateY(pos: Int): Float
        abstract fun getView(pos: Int, parent: ViewGroup): View?
    }

    /**
     * Used when no adapter is given; with zero items, no children exist past slot 1.
     */
    class DummyAdapter : Adapter<Any>() {
        override fun getItemCount() = 0

        override fun getView(pos: Int, parent: ViewGroup): View? {
            return null
        }

        override fun getCoordinateX(pos: Int): Float = 0f
        override fun getCoordinateY(pos: Int): Float = 0f
    }

    private inner class AdapterDataSetObserver : DataSetObserver {
        /**
         * Hides the adding view at slot 1, inserts the new item's view at child index pos + 2,
         * then rebinds listeners for all items, since each later child's position moved up by one.
         */
        override fun onInserted(pos: Int) {
            (getChildAt(1)).visibility = View.INVISIBLE
            val view = adapter.getView(pos, this@ImgVoiceScalableView)
            addView(view, pos + CHILD_ADAPTER_OFFSET)
            checkCount()
            rebindChildListener()
            addingCallback?.onComplete()
        }


        /**
         * Rebinding is needed because every child after the removed one moves down one index and
         * its old listener would report the wrong position.
         */
        override fun onRemoved(pos: Int) {
            removeViewAt(pos + CHILD_ADAPTER_OFFSET)
            checkCount()
            rebindChildListener()
        }

        /**
         * No rebind here: the replacement is added at the same index, so the addView override
         * gives it a listener with the same position.
         */
        override fun onChanged(pos: Int) {
            val view = adapter.getView(pos, this@ImgVoiceScalableView)
            removeViewAt(pos + CHILD_ADAPTER_OFFSET)
            addView(view, pos + CHILD_ADAPTER_OFFSET)
            checkCount()
        }

        /**
         * Example: 3 items with 5 children passes (5 - 2 = 3); 3 items with 4 children throws.
         */
        private fun checkCount() {
            if (adapter.getItemCount() != childCount - CHILD_ADAPTER_OFFSET)
                throw IllegalStateException("invalid count ")
        }
    }

    /**
     * Resource ids used only as tag keys, storing the adding view's last fractional x and y on
     * that view.
     */
    private val ADDVIEW_X = R.id.tag_data
    private val ADDVIEW_Y = R.id.view_holder

    private val imageView: PhotoView
    private var addingCallback: AddingCallback? = null
    private var onItemClickListener: ((View, Int) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int) -> Boolean)? = null

    /**
     * Last display rectangle reported by the image view; it stays empty until the first matrix
     * change, so earlier layouts center markers on the view's top-left corner.
     */
    private var tempRectF = RectF()
    /**
     * Zoom and pan matrix cached on each marker layout and applied again in onLayout.
     */
    private var photoViewMatrix: Matrix? = null

    /**
     * Each zoom, pan or drawable change stores the new rectangle and lays out the markers again.
     */
    private val onMatrixChangeListener = OnMatrixChangedListener { rect ->
        tempRectF = rect
        onLayoutMarks()
    }

    private var editEnable = false

    init {
        if (attrs != null) {
            var arr: TypedArray? = null
            try {
                arr = context.obtainStyledAttributes(attrs, R.styleable.ImgVoiceScalableView, defStyleAttr, 0)
                // Read before the image view is created, because this flag decides which image
                // view class is used.
                editEnable = arr.getBoolean(0, false)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                arr?.recycle()
            }
        }

        // Editable views get a PhotoView filling the frame; others get AdjustSizeImageView, which
        // matches the drawable's aspect ratio. enableEdit later changes only the flag, not this
        // choice.
        imageView = if (editEnable) PhotoView(context) else AdjustSizeImageView(context)
        imageView.setOnMatrixChangeListener(onMatrixChangeListener)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        addView(imageView, layoutParams)

        //placeholder child at CHILD_INDEX_ADDING until setAddingView replaces it
        val stub = ViewStub(context)
        // Keeps slot 1 occupied so the first adapter child lands at index 2.
        stub.visibility = View.GONE
        addView(stub)

        //item clicks go to onItemClick unless another listener is set
        setOnItemClickListener(::onItemClick)
    }

    fun setOnPhotoTabListener(listener: OnPhotoTapListener){
        imageView.setOnPhotoTapListener(listener)
    }

    /**
     * Measures the image child exactly at the parent's sizes, then sizes the frame to that child.
     * Example: a 1080x1920 spec with a 4:3 drawable in AdjustSizeImageView measures the child at
     * 1080x810, so the frame becomes 1080x810.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = getChildAt(0)
        view.measure(generateSpec(widthMeasureSpec), generateSpec(heightMeasureSpec))
        val w = view.measuredWidth
        val h = view.measuredHeight
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    }

    /**
     * Applies the cached zoom and pan matrix again after the standard FrameLayout layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.d("IMAGE_VOICE_VIEW", "onLayout")
        photoViewMatrix?.let {
            imageView.setDisplayMatrix(it)
        }
    }

    /**
     * Keeps the size but forces EXACTLY, so an UNSPECIFIED spec of size 0 becomes an exact 0.
     */
    private fun generateSpec(spec: Int): Int {
        val size = View.MeasureSpec.getSize(spec)
        val mode = View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(size, mode)
    }

    private fun getScreenWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * The request is sized to the screen width on both sides, and the same drawable serves as
     * placeholder and error image.
     */
    fun loadImage(url: String, ph: Drawable) {
        val imageView = getChildAt(0) as ImageView
        Glide.with(imageView.context)
                .load(url)
                .override(getScreenWidth(), getScreenWidth())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ph)
                .error(ph)
                .dontAnimate()
                .into(imageView)
    }

    /**
     * Returns the values stored by showAddingView, with 0f for any that are missing, such as
     * before the first show.
     */
    fun getAddingCoordinate(): Array<Float> {
        val view = getChildAt(CHILD_INDEX_ADDING)
        return arrayOf((view.getTag(ADDVIEW_X) as? Float) ?: 0f, (view.getTag(ADDVIEW_Y) as? Float) ?: 0f)
    }

    fun enableEdit(enable: Boolean) {
        editEnable = enable
        if (!enable) {
            val view = getChildAt(CHILD_INDEX_ADDING)
            view.visibility = INVISIBLE
        }
    }

    /**
     * Replaces the child at CHILD_INDEX_ADDING with [view], which starts invisible.
     */
    fun setAddingView(view: View) {
        // Removing and re-adding at index 1 keeps item children starting at 2; since 1 is below
        // the offset, the addView override attaches no item listeners.
        removeViewAt(CHILD_INDEX_ADDING)
        view.visibility = View.INVISIBLE
        addView(view, CHILD_INDEX_ADDING)
    }

    /**
     * Clears the cached rectangle and matrix, blanks the image, then rebuilds the children in slot
     * order: image first, hidden adding view second, adapter items after.
     */
    fun resetEdit() {
        val imageView = getChildAt(CHILD_INDEX_IMAGE)
        val addingView = getChildAt(CHILD_INDEX_ADDING)

        tempRectF = RectF()
        photoViewMatrix = null
        this.imageView.setImageResource(0)
        removeAllViews()
        imageView?.let { addView(it) }
        addingView?.let {
            it.visibility = View.INVISIBLE
            addView(it)
        }
        // The adapter's items are laid out again, so its count and the children stay in step.
        setAdapter(adapter)
    }

    fun setAddingCallback(callback: AddingCallback) {
        addingCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter.registerDataSetObserver(adapterDataSetObserver)
    }

    /**
     * Audio release failures are passed to the app exception handler and never rethrown, so
     * detaching can't crash.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.unregisterDataSetObserver(adapterDataSetObserver)

        try {
            AudioPlayerHelper.release()
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }


    private val adapterDataSetObserver = AdapterDataSetObserver()
    private var adapter: Adapter<*> = DummyAdapter()

    /**
     * Moves the observer to the new adapter, drops every child from index 2 on, then creates a
     * view for each item and adds it at index 2 + i.
     */
    fun setAdapter(a: Adapter<*>?) {
        adapter.unregisterDataSetObserver(adapterDataSetObserver)
        adapter = a ?: DummyAdapter()
        adapter.registerDataSetObserver(adapterDataSetObserver)

        val count = childCount
        // Guards removeViews when only the fixed slots, or fewer, exist.
        if (count >= CHILD_ADAPTER_OFFSET) {
            removeViews(CHILD_ADAPTER_OFFSET, count - CHILD_ADAPTER_OFFSET)
        }
        for((i, view) in (0 until adapter.getItemCount()).map { adapter.getView(it, this@ImgVoiceScalableView)}.withIndex()){
            addView(view, CHILD_ADAPTER_OFFSET + i)
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Boolean) {
        onItemLongClickListener = listener
    }

    /**
     * Each child added at index 2 or above gets click listeners for position index - 2; children
     * appended without an index (-1) get none.
     */
    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
        if (index >= CHILD_ADAPTER_OFFSET) {
            child?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
            child?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
        }
    }

    /**
     * Example: after item 0 is removed, the child that was at index 3 (position 1) sits at index 2
     * and is rebound as position 0.
     */
    private fun rebindChildListener() {
        for (index in 0 until childCount) {
            if (index >= CHILD_ADAPTER_OFFSET) {
                getChildAt(index)?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
                getChildAt(index)?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
            }
        }
    }

    /**
     * Centers each marker on (left + x * width, top + y * height) of the display rectangle.
     * Example: rect left 0, top 100, 1000x800, x 0.5, y 0.25 and a 40x40 marker give left 480, top
     * 280, right 520, bottom 320.
     */
    private fun onLayoutMarks() {
        cacheImageViewMatrix()

        //layout all marking view.
        val count = adapter.getItemCount()
        for(i in 0 until count){
            val view = getChildAt(i + CHILD_ADAPTER_OFFSET)
            val x = adapter.getCoordinateX(i)
            val y = adapter.getCoordinateY(i)
            val left = (x * tempRectF.width()).minus(view.measuredWidth / 2).plus(tempRectF.left).toInt()
            val top = (y * tempRectF.height()).minus(view.measuredHeight / 2).plus(tempRectF.top).toInt()
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight
            view.layout(left, top, right, bottom)
        }

        //layout the adding view if possible
        val addingView = getChildAt(CHILD_INDEX_ADDING)
        val tempX = (addingView.getTag(ADDVIEW_X) as? Float)
        val tempY = (addingView.getTag(ADDVIEW_Y) as? Float)
        // The adding view is moved only once it holds both coordinates and is visible; otherwise
        // its last layout stays.
        if (tempX != null && tempY != null && addingView.visibility == View.VISIBLE) {
            showAddingView(tempX, tempY)
        }
    }


    /**
     * Reuses one Matrix; getSuppMatrix copies the current zoom and pan state into it.
     */
    private fun cacheImageViewMatrix() {
        photoViewMatrix = photoViewMatrix ?: Matrix()
        imageView.getSuppMatrix(photoViewMatrix)
    }


    fun hideAddingView() {
        val addingView = getChildAt(CHILD_INDEX_ADDING)
        addingView.visibility = View.INVISIBLE
    }

    /**
     * Stores x and y as tags and places the adding view as onLayoutMarks places markers. When it
     * falls entirely outside the image view's bounds (for example right <= 0), it is hidden and
     * onComplete fires; otherwise it is shown and onPrepareToAdd fires. It is laid out in both
     * cases.
     */
    fun showAddingView(x: Float, y: Float) {
        cacheImageViewMatrix()

        val view = getChildAt(CHILD_INDEX_ADDING)
        view.setTag(ADDVIEW_X, x)
        view.setTag(ADDVIEW_Y, y)
        val viewW = view.measuredWidth
        val viewH = view.measuredHeight
        val left = (x * tempRectF.width()).minus(viewW / 2).plus(tempRectF.left).toInt()
        val top = (y * tempRectF.height()).minus(viewH / 2).plus(tempRectF.top).toInt()
        val right = left + viewW
        val bottom = top + viewH

        if (right <= 0 || left >= imageView.width || top >= imageView.height || bottom <= 0) {
            view.visibility = View.INVISIBLE
            view.layout(left, top, right, bottom)
            addingCallback?.onComplete()
        } else {
            view.visibility = View.VISIBLE
            view.layout(left, top, right, bottom)
            addingCallback?.onPrepareToAdd()
        }


    }

    fun bindData(audioPicContent: ImgVoiceContent?) {
        // Prefers the remote URL, falls back to the local path; null content yields an
        // AudioAdapter over an empty list.
        val url = audioPicContent?.image?.lUrl ?: audioPicContent?.image?.localPath ?: ""
        loadImage(url, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
        setAdapter(AudioAdapter(context, audioPicContent?.voices?.toMutableList() ?: mutableListOf()))
    }

    /**
     * PhotoView that sizes itself to the aspect ratio of its drawable.
     */
    class AdjustSizeImageView : PhotoView {

        constructor(context: Context):this(context, null, 0)
        constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
        constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)
        /**
         * Uses intrinsic size when neither side is exact; when both are, the drawable fits inside.
         * Example: a 2:1 drawable in 1080x1920 gives 1080x540 (0.5625 is not above 2); in 1080x400
         * gives 800x400 (2.7 is above 2). The + 0.5f rounds to the nearest pixel.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var aspectRatio: Float
            if(drawable == null){
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
            else {
                aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
            }
            val w = View.MeasureSpec.getSize(widthMeasureSpec);
            val wm = View.MeasureSpec.getMode(widthMeasureSpec);
            val h = View.MeasureSpec.getSize(heightMeasureSpec);
            val hm = View.MeasureSpec.getMode(heightMeasureSpec);

            if (wm != View.MeasureSpec.EXACTLY && hm != View.MeasureSpec.EXACTLY) {
                setMeasuredDimension(drawable.intrinsicWidth, drawable.intrinsicHeight)
                return
            }

            val measuredWidth: Int
            val measuredHeight: Int

            if (wm == View.MeasureSpec.EXACTLY && hm == View.MeasureSpec.EXACTLY && w > 0 && h > 0) {
                if (w / h.toFloat() > aspectRatio) {
                    measuredWidth = (h * aspectRatio + 0.5f).toInt()
                    measuredHeight = h
                } else {
                    measuredWidth = w
                    measuredHeight = (measuredWidth / aspectRatio + 0.5f).toInt()
                }
            } else if (wm == View.MeasureSpec.EXACTLY) {
                measuredWidth = w
                measuredHeight = (measuredWidth / aspectRatio + 0.5f).toInt()
            } else {
                measuredWidth = (h * aspectRatio + 0.5f).toInt()
                measuredHeight = h
            }

            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    /**
     * The position is fixed when the listener is created, which is why inserts and removals
     * replace the listeners.
     */
    private inner class MyOnClickListener constructor(val adapterPos: Int) : View.OnClickListener{
        override fun onClick(v: View) {
            onItemClickListener?.invoke(v, adapterPos)
        }
    }

    private inner class MyOnLongClickListener constructor(val adapterPos: Int) : View.OnLongClickListener{
        override fun onLongClick(v: View): Boolean {
            // Reports the long click as consumed when no listener is set.
            return onItemLongClickListener?.invoke(v, adapterPos) ?: true
        }
    }

    fun getItem(pos: Int): Any? = adapter.getItem(pos)

    /**
     * Only ImageVoice items react: voiceType 0 plays or stops the voice and switches the ivVoice
     * icon between its playing and idle drawables, 2 does nothing, and others show an alert. A
     * null item and any other error are passed to the UI exception handler.
     */
    fun onItemClick(v: View, pos: Int) {
        val ctx = context
        try
        {
            val item = getItem(pos) ?: throw ToastException("data is null.")
            when (item)
            {
                is ImgVoiceContent.ImageVoice ->{
                    when (item.voiceType)
                    {
                        0 -> {
                            val ivVoice = v.findViewById<View>(R.id.ivVoice) as ImageView
                            AudioPlayerHelper.playOrStop(context, item.voice.LocalPath, item.voice.DataUrl,
                                    AudioPicFragment.MyVoicePlayStateCallback(ivVoice,
                                            R.drawable.hw_voice_playing, R.drawable.hw_ic_voice))
                        }
                        2 -> {
                        }
                        else -> AlertBuilder.showUnrecognizedActionAlert(v.context)
                    }
                }
            }
        }
        catch (e: Throwable)
        {
            val eh = AMCore.getExceptionHandlerAM()
            eh.handleUIException(ctx, e)
        }
    }

    /**
     * Fixed child slots: image, adding view, then adapter items starting at the offset.
     */
    companion object {
        const val CHILD_INDEX_IMAGE = 0
        const val CHILD_INDEX_ADDING = 1
        const val CHILD_ADAPTER_OFFSET = 2
    }
}
