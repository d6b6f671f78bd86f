/*
 * Shows a tag-display template as a white vertical block: a title bar delegate, then a flow layout
 * of tag chips. bindData hides the whole view for null data. Otherwise it passes title, subtitle
 * and action to the delegate and rebuilds the chips in Comparators.SNO_CPT_ASC order. Each chip is
 * a small text view whose tint and text colour come from the item, or from defaults read once at
 * construction. Each chip stores its item as its tag, so the shared click handler can read the
 * item's Action link.
 */
package ucux.bl.ext.view

import andme.core.AMCore

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

import halo.common.android.dip

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.entity.common.diplaytmp.TagDisplayItem
import ucux.entity.common.diplaytmp.TagDisplayTemplate
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.mgr.cpt.Comparators

class TagDisplayTemplateView : LinearLayout {

    private lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate
    private lateinit var mContentView: FlowLayout

    private lateinit var mDefaultItemBgTint: ColorStateList
    private var mDefaultItemTextColor: Int = 0
    private var mData: TagDisplayTemplate? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Both shorter constructors delegate here, so every construction path runs initViews and sets
     * the lateinit fields before bindData can use them.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle) {
        initViews(context)
    }

    private fun initViews(ctx: Context) {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)

        //1. 标题区域
        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx, this)

        //2. 内容区域
        mContentView = FlowLayout(ctx)
        // The content view is added after the title delegate is built, so it comes after any views
        // that delegate adds to this layout.
        addView(mContentView, LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT))

        val mContext = context
        // These defaults are resolved once and reused for every chip with a missing or unparseable
        // colour.
        mDefaultItemBgTint = mContext.resources.getColorStateList(R.color.skin_primary_to_light_pressed)
        mDefaultItemTextColor = mContext.resources.getColor(R.color.black_text)
    }

    fun bindData(data: TagDisplayTemplate?) {
        // Null hides the whole view, but the title bar and old chips are not cleared, so they
        // reappear unchanged until the next non-null bind.
        if (data == null) {
            mData = null
            visibility = View.GONE
            return
        }
        mData = data
        visibility = View.VISIBLE
        mTitleBarDelegate.bindData(data.Title, data.SubTitle, data.Action)

        //内容
        bindContentItems(data.Items)
    }

    private fun bindContentItems(items: List<TagDisplayItem>?) {
        // A null or empty list hides only the content area and returns before removeAllViews, so
        // the previous chips remain as hidden children.
        if (items == null || items.isEmpty()) {
            mContentView.visibility = View.GONE
            return
        }
        mContentView.visibility = View.VISIBLE
        // Clearing first keeps repeated binds from piling up chips.
        mContentView.removeAllViews()

        // sortedWith returns a new sorted list, so the caller's list keeps its order.
        items.sortedWith(Comparators.SNO_CPT_ASC).forEach {
            addItemView(it)
        }
    }

    private fun addItemView(item: TagDisplayItem) {
        val context = context
        // At density 2.0 this gives 6 px vertical padding and 16 px horizontal padding, and toInt
        // drops any fraction.
        val padVal = dip(context, 3).toInt()
        val padValH = dip(context, 8).toInt()
        val itemView = AppCompatTextView(getContext())
        itemView.setTextSize(12.0f)
        itemView.setBackgroundResource(R.drawable.bg_half_circle_theme)
        itemView.setPadding(padValH, padVal, padValH, padVal)

        val lp = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = padVal
        lp.bottomMargin = padVal
        // Only a right margin is set, so each chip's horizontal gap comes from the chip to its
        // left.
        lp.rightMargin = padValH

        itemView.setText(item.Title)
        try {
            if (item.BackgroundColor.isNullOrEmpty()) {
                ViewCompat.setBackgroundTintList(itemView, mDefaultItemBgTint)
            } else {
                // The colour is stored without '#', so "FF8800" becomes "#FF8800". A bad value
                // makes parseColor throw, and the catch below falls back to the default tint.
                val bgColor = Color.parseColor("#" + item.BackgroundColor)
                ViewCompat.setBackgroundTintList(itemView,
                        ColorStateList.valueOf(bgColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ViewCompat.setBackgroundTintList(itemView, mDefaultItemBgTint)
        }

        try {
            if (item.FontColor.isNullOrEmpty()) {
                itemView.setTextColor(mDefaultItemTextColor)
            } else {
                // The same '#' prefix and fallback apply to the font colour.
                itemView.setTextColor(Color.parseColor("#" + item.FontColor))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            itemView.setTextColor(mDefaultItemTextColor)
        }
        // The click handler reads the item back from this tag.
        itemView.tag = item
        itemView.setOnClickListener { it -> onItemViewClick(it) }
        mContentView.addView(itemView, lp)
    }

    /**
     * Nothing happens if the tag is not a TagDisplayItem or if its Action is null or empty.
     */
    private fun onItemViewClick(v: View?) {
        var ctx = context
        try {
            (v?.tag as? TagDisplayItem)?.let { item ->
                if (!item.Action.isNullOrEmpty()) {
                    FrameApp.instance().uxDelegate.onLinkTextUrlClick(context, item.Action)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from opening the link goes to the app's UI exception handler instead
            // of reaching the click dispatcher.
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }
}
