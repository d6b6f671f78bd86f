/*
 * Places MarkView children over the container's area, each centred on its mark's fractional
 * coordinates and kept inside the bounds. It also drives manual adding. After enableAddMarkManual,
 * a tap creates a type-10 placeholder mark and later taps move it. The next addMark call with
 * another type fills the placeholder and fires onAddMarkCompleted, while tapping the placeholder
 * removes it and fires onAddMarkCancel. Clicks go to the external listener first, then to the
 * built-in text and voice handling, and the shared audio player is released on detach.
 */
package ucux.app.homework

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import ucux.app.R
import ucux.app.media.audio.AudioPlayerHelper
import ucux.entity.homework.Explain

class MarkViewContainer : ViewGroup {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * measureChildren runs after super so that every child has a measured size before onLayout
     * uses it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Every child is cast to MarkView, so any other child type throws. Example: width 1000,
     * coordinateX 0.99 and child width 40 give left 970 and right 1010. Because 1010 exceeds 1000,
     * right becomes 1000 and left becomes 960.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0..childCount - 1) {
            val markView = getChildAt(i) as MarkView
            val mark = markView.mark
            // A negative start, from a mark close to the left or top edge, is clamped to 0.
            var left = Math.max((measuredWidth * mark.coordinateX) - (markView.measuredWidth / 2), 0.0).toInt()
            var top = Math.max((measuredHeight * mark.coordinateY) - (markView.measuredHeight / 2), 0.0).toInt()
            var right = left + markView.measuredWidth
            // If a child is wider than the container, left becomes negative here.
            if (right > measuredWidth) {
                right = measuredWidth
                left = right - markView.measuredWidth
            }
            var bottom = top + markView.measuredHeight
            if (bottom > measuredHeight) {
                bottom = measuredHeight
                top = bottom - markView.measuredHeight
            }
            markView.layout(left, top, right, bottom)
        }
    }

    /**
     * 根据类型过滤显示mark
     */
    private fun filterType(types: Array<Int>) {
        // Listed types become VISIBLE and all others INVISIBLE, so hidden marks keep their space
        // in layout.
        val typeIntSet = types.toSet()
        for (i in 0..childCount - 1) {
            val view = getChildAt(i) as MarkView
            view.visibility = if (typeIntSet.contains(view.mark.type)) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Returns only marks flagged isChanged that also have the given type, in child order.
     */
    fun getMarkByType(type: Int): List<Mark> {
        val markViews = (0..childCount - 1).map { getChildAt(it) as MarkView }.map { it.mark }
        return markViews.filter { it.isChanged }.filter { it.type == type }.toList()
    }

    /**
     * Replaces every child; a null list leaves the container empty.
     */
    fun setMarks(marks: List<Mark>?) {
        removeAllViews()
        marks?.forEach { addMark(it) }
    }


    /**
     * When a placeholder exists, a non-placeholder mark is not added as a new view. The
     * placeholder takes its type and data but keeps its own coordinates.
     */
    fun addMark(mark: Mark) {
        // 类型10表示正在手动添加的占位mark
        if (mark.type != 10 && addingTypeView != null) {
            val occupiedMarkView = addingTypeView!!
            occupiedMarkView.mark.type = mark.type
            occupiedMarkView.mark.data = mark.data
            occupiedMarkView.updateView()
            markCallback?.onAddMarkCompleted(mark)
            addingTypeView = null
        } else {
            val view = MarkView(context, mark, this)
            addView(view)
            view.setOnClickListener(View.OnClickListener {
                val mark = view.mark
                if (mark.type == 10) {
                    removeView(addingTypeView)
                    markCallback?.onAddMarkCancel()
                    addingTypeView = null
                    return@OnClickListener
                }
                // A listener returning true consumes the click; a missing listener or false falls
                // through to onClick.
                val flag = markClickListener?.invoke(view) ?: false
                if (!flag) {
                    onClick(view, mark)
                }
            })
            view.setOnLongClickListener(View.OnLongClickListener {
                // With no long-click listener set, the long click is reported as consumed.
                markLongClickListener?.invoke(view) ?: true
            })
            // Only the most recent placeholder view is tracked.
            if (mark.type == 10) {
                addingTypeView = view
            }
        }
    }

    //允许手动添加时被置为true
    private var addMarkManualEnable = false
    //添加过程中View
    private var addingTypeView: MarkView? = null
    fun enableAddMarkManual() {
        addMarkManualEnable = true
    }

    /**
     * Returning true on ACTION_DOWN is what lets this view receive the following ACTION_UP;
     * without manual adding, default handling applies.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (addMarkManualEnable && event != null && event.action == MotionEvent.ACTION_DOWN) {
            return true
        }
        if (addMarkManualEnable && event != null && event.action == MotionEvent.ACTION_UP) {
            //手动添加时是屏幕点击位置
            if (addingTypeView != null) {
                // Coordinates are stored as fractions of the container size, for example a tap at
                // x=250 in width 500 gives 0.5; requestLayout then moves the placeholder.
                addingTypeView!!.mark.coordinateX = event.x.toDouble() / width
                addingTypeView!!.mark.coordinateY = event.y.toDouble() / height
                requestLayout()

            } else {
                // On the first tap a placeholder is created, and addMark records it as
                // addingTypeView because its type is 10.
                val mark = Mark(10)
                mark.coordinateX = event.x.toDouble() / width
                mark.coordinateY = event.y.toDouble() / height
                addMark(mark)
                markCallback?.onAddMarkPrepared()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    private var markClickListener: ((MarkView) -> Boolean)? = null

    private var markLongClickListener: ((MarkView) -> Boolean)? = null
    private var markCallback: MarkCallback? = null
    interface MarkCallback {
        fun onAddMarkPrepared()
        fun onAddMarkCompleted(mark: Mark)
        fun onAddMarkCancel()
    }

    fun setMarkCallBack(markCallback: MarkCallback) {
        this.markCallback = markCallback
    }

    fun setOnMarkClickListener(markClickListener: (MarkView) -> Boolean) {
        this.markClickListener = markClickListener
    }

    fun setOnMarkLongClickListener(markLongClickListener: (MarkView) -> Boolean) {
        this.markLongClickListener = markLongClickListener
    }

    fun showErrorMark() {
        // Shows marks of types 3, 4 and 5 and hides all others.
        filterType(intArrayOf(3, 4, 5).toTypedArray())
    }


    fun hideAllMark() {
        (0..childCount - 1).forEach { getChildAt(it).visibility = View.INVISIBLE }
    }

    fun showAllMark() {
        (0..childCount - 1).forEach { getChildAt(it).visibility = View.VISIBLE }
    }

    /**
     * Failures while releasing the audio player go to the exception handler instead of
     * propagating; the stack trace is printed only when debuggable.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("MarkViewContainer", "releaseVoicePlayer")
        val debuggable = AMCore.isDebuggable()
        try {
            AudioPlayerHelper.release()
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }


    //获取下一个order(当前最大的order加一)
    val addingOrder: Long get() {
        // Only marks whose data is Explain count. Example: exseqids 2 and 5 give 6, and with none
        // the result is 1.
        var order = 0L
        (0..childCount - 1).forEach {
            val view = getChildAt(it) as MarkView
            val data = view.mark.data
            if (data is Explain) {
                if (data.exseqid > order) {
                    order = data.exseqid
                }
            }
        }
        order++
        return order
    }

    //指定添加的位置x,y
    val addingCoordinate: String get() {
        // Result has the form "x,y" from the placeholder fractions, such as "0.25,0.5"; it is
        // empty when no placeholder exists.
        if (addingTypeView != null) {
            val coordinateX = addingTypeView!!.mark.coordinateX
            val coordinateY = addingTypeView!!.mark.coordinateY
            return "$coordinateX,$coordinateY"
        }
        return ""
    }

    //保存批注后 index
    fun reOrderAfter(order: Long) {
        (0..childCount - 1).forEach {
            // Each Explain whose exseqid is above the given order moves down by one, closing the
            // gap. Example: order 3 with exseqids 2, 4 and 5 leaves 2, 3 and 4.
            val view = getChildAt(it) as MarkView
            val data = view.mark.data
            if (data is Explain) {

                if (data.exseqid > order) {
                    data.exseqid--
                    view.updateView()
                }
            }
        }
        // The placeholder is redrawn as well after renumbering.
        addingTypeView?.updateView()
    }

    /**
     * Types 6 and 7 open a text dialog only when the context is a FragmentActivity and the data is
     * Explain. Types 8 and 9 toggle playback of the mark's sound paths and differ only in the
     * icons used; other types do nothing.
     */
    private fun onClick(view: MarkView, mark: Mark) {
        when (mark.type) {
            6,
            7 -> {
                if (context is FragmentActivity) {
                    val data = mark.data
                    if (data is Explain) {
                        HwTextDialog()
                                .setText(data.text)
                                .show((context as FragmentActivity).supportFragmentManager, "text")
                    }
                }

            }
            8 -> {
                // The cast fails if the mark view has no R.id.ivVoice child.
                val ivVoice = view.findViewById(R.id.ivVoice) as ImageView
                val data = mark.data
                if (data is Explain) {
                    AudioPlayerHelper.playOrStop(context,
                            data.sndLocalpath,
                            data.sndpath,
                            MarkView.MyVoicePlayStateCallback(ivVoice, R.drawable.hw_voice_playing, R.drawable.hw_ic_voice))
                }
            }
            9 -> {
                val ivVoice = view.findViewById(R.id.ivVoice) as ImageView
                val data = mark.data
                if (data is Explain) {
                    AudioPlayerHelper.playOrStop(context,
                            data.sndLocalpath,
                            data.sndpath,
                            MarkView.MyVoicePlayStateCallback(ivVoice,
                                    R.drawable.hw_voice_playing_ask,
                                    R.drawable.hw_ic_voice_ask))
                }
            }
        }
    }
}
