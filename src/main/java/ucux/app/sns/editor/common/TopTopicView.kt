/*
 * Shows up to three pinned topics as a white vertical list with gray dividers between rows, and
 * hides itself when it has no rows. bindData rebuilds the rows, addData appends one, and
 * removeData drops rows; each of them then recomputes visibility. Every row keeps its TopicDisplay
 * as its tag, which removeData reads back, and passes clicks and long clicks to the given
 * callbacks.
 */
package ucux.app.sns.editor.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ucux.app.R
import ucux.frame.emojiutil.EmojiUtil
import ucux.model.sns.TopicDisplay

/**
 * description: 置顶话题view
 */
class TopTopicView : LinearLayout {
    /**
     * Cap on rows: bindData and addData both stop at it, so a fourth topic is never shown.
     */
    val MAX_ITEM_COUNT = 3

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so initViews runs once whichever constructor is
     * used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orientation = LinearLayout.VERTICAL
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_horizontal_gray_1px)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        setBackgroundResource(R.color.white)
    }

    /**
     * Replaces all rows. Given five topics, only the first three appear, and a null or empty list
     * leaves no rows and hides the view.
     */
    fun bindData(topics: List<TopicDisplay>?, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        removeAllViews()
        topics?.run {
            val count = Math.min(MAX_ITEM_COUNT, this.size)
            for (i in 0..count - 1) {
                addTopView(this[i], itemClick, itemLongClick)
            }
        }
        resetVisibility()
    }

    private fun resetVisibility() {
        visibility = if (childCount <= 0) View.GONE else View.VISIBLE
    }

    fun addData(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit) {
        // At the cap the new topic is dropped silently and visibility is left as it is.
        if (childCount >= MAX_ITEM_COUNT) {
            return
        }
        addTopView(data, itemClick, itemLongClick)
        resetVisibility()
    }

    fun removeData(data: TopicDisplay) {
        val count = childCount
        // walk backwards so removing a child does not shift the ones still to be checked
        for (i in count - 1 downTo 0) {
            val v = getChildAt(i)
            val dis = v.tag as? TopicDisplay
            // Matches by comparatorID rather than by identity, so every row with that ID is
            // removed.
            if (dis != null && dis.comparatorID == data.comparatorID) {
                removeView(v)
            }
        }
        resetVisibility()
    }

    private fun addTopView(data: TopicDisplay, itemClick: (TopicDisplay) -> Unit, itemLongClick: (TopicDisplay) -> Unit): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val topView = inflater.inflate(R.layout.view_circle_list_zdtz, this, false)
        val Text = topView.findViewById(R.id.zdtz_text) as TextView
        Text.setText(EmojiUtil.instances().transferEmoji(context, data.realContentEntity?.desc ?: ""))
        topView.tag = data
        topView.setOnClickListener { itemClick(data) }
        topView.setOnLongClickListener {
            itemLongClick(data)
            // Returning true consumes the long press.
            true
        }
        topView.setBackgroundResource(R.drawable.slt_pressed_white_gray)
        addView(topView)
        return topView
    }
}
