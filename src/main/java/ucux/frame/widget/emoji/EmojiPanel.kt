/*
 * Builds a vertical panel that shows the emoji set as swipeable grid pages, with a row of
 * indicator dots below, and turns cell taps into emoji or delete callbacks. The constructor only
 * builds the pager and an empty dot row. bindValues must then be called to load emojis from
 * EmojiUtil, split them into pages and create one GridView per page and one dot per pager page.
 * Page changes keep current (the index into adapters) and oldPosition (the focused dot) in step,
 * and snap back from the blank pages at either end. Companion helpers wire the callbacks to an
 * EditText, inserting or deleting text at the cursor.
 */
package ucux.frame.widget.emoji

import andme.core.AMCore
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList
import ucux.frame.R
import ucux.frame.emojiutil.Emoji
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.emojiutil.SysEmojiAdapter

/**
 * 描述：表情面板控件<br>
 */
class EmojiPanel @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(ctx, attrs, defStyle), AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * When true, a transparent page is added before and after the grid pages; the offsets of one
     * used in bindValues and onPageSelected count on these two pages.
     */
    private var enableBlankPage: Boolean = true
    /**
     * 每页格子数,包括删除按钮。
     */
    private var pageSize: Int = 0
    /**
     * 展示的表情集合数据
     */
    private lateinit var emojis: List<Emoji>
    /**
     * 按分页的表情集合数据
     */
    private lateinit var emojiPages: List<List<Emoji>>
    /**
     * 一行几个表情
     */
    private var columnSize: Int = DEFAULT_COLUMN_SIZE
    private val mEmojiPager: ViewPager

    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    private lateinit var pageViews: MutableList<View>
    private lateinit var adapters: MutableList<SysEmojiAdapter>
    // 指示器图像集合
    private lateinit var points: MutableList<ImageView>
    /**
     * Index of the dot currently shown as focused, in pager positions with blank pages included;
     * drawPoint reads it to unfocus that dot.
     */
    internal var oldPosition = 0
    /**
     * 当前表情页
     */
    internal var current = 0
    internal var mIndicatorLayout: LinearLayout

    private var mEmojiClickListener: OnEmojiClickListener? = null

    init {
        orientation = LinearLayout.VERTICAL //垂直排列
        initParams()
        mEmojiPager = ViewPager(ctx)
        addView(mEmojiPager)
        setColumnSize(DEFAULT_COLUMN_SIZE)
        mIndicatorLayout = LinearLayout(ctx)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mIndicatorLayout.gravity = Gravity.CENTER
        addView(mIndicatorLayout, lp)
    }

    /**
     * 初始化参数
     */
    private fun initParams() {
        enableBlankPage = DEFAULT_ENABLE_BLANK_PAGE
        pageSize = DEFAULT_PAGE_TOTAL_COUNT
    }

    /**
     * 设置一行几个表情
     *
     * @param wightNum 数量
     */
    private fun setColumnSize(wightNum: Int) {
        // Zero or negative counts throw IllegalArgumentException before any size is computed.
        if (wightNum <= 0)
            throw IllegalArgumentException("column size is must bigger than zero.")
        //获取屏幕的宽高
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels

        //计算表情view的宽高
        itemWidth = screenWidth / columnSize
        // In portrait both sizes equal screen width divided by columnSize; in landscape the height
        // comes from the shorter screen side instead.
        itemHeight = minOf(screenWidth, screenHeight) / columnSize

        //设置表情viewPage 的高度
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (itemHeight * 3.2).toInt())
        // With a 1080×1920 screen and 7 columns, each cell is 154 px and the pager is 154 × 3.2 =
        // 492 px tall, room for about three rows.
        mEmojiPager.layoutParams = layoutParams
    }


    /**
     * 初始化相关数据
     */
    fun bindValues() {
        // Must run after construction and before any page or click is handled; onItemClick and
        // onPageSelected read adapters and points, which exist only once this has run.
        emojis = EmojiUtil.instances().emojis
        emojiPages = EmojiUtil.instances().getEmojiPages(emojis, pageSize, true, true)
        initViewPager()
        // One dot per pager page, blank pages included, so a dot's index equals its pager
        // position.
        initPoint(pageViews.size)
        // Pager position 1 is the first emoji page because position 0 is the leading blank, so the
        // focused dot, adapter index 0 and the pager all start there together.
        oldPosition = 1
        current = 0
        mEmojiPager.currentItem = 1
    }

    private fun initViewPager() {
        // 往ViewPager中添加表情分页布局
        pageViews = ArrayList()
        if (enableBlankPage)
            pageViews.add(createBlankView())

        adapters = ArrayList()
        //初始化评论表情view实例
        for (i in emojiPages.indices) {
            // The value 5 is applied directly as spacing and padding in pixels.
            val gridView = createPageView(columnSize, 5)
            // adapters is filled in page order, so adapters[i] serves pager position i + 1 when
            // blank pages are on.
            gridView.adapter = SysEmojiAdapter(ctx, emojiPages[i], itemWidth, itemHeight).apply { adapters.add(this) }
            gridView.onItemClickListener = this
            pageViews.add(gridView)
        }

        if (enableBlankPage) pageViews.add(createBlankView())
        mEmojiPager.adapter = EmojiViewPagerAdapter(pageViews)
        mEmojiPager.setOnPageChangeListener(this)
    }

    private fun initPoint(size: Int) {
        mIndicatorLayout.removeAllViews()
        val params = initPointParams()
        // 确定ViewPager共有多少页
        points = ArrayList(size)
        for (i in 0..size - 1) {
            val imageView = ImageView(ctx)
            imageView.layoutParams = params
            points.add(imageView)
            // The first and last dots stand for the blank pages and stay hidden, but keep their
            // slots in points so indexes still match pager positions.
            if (i == 0 || i == size - 1) {
                imageView.visibility = View.GONE
            }
            imageView.setBackgroundResource(R.drawable.page_indicator_blue)
            mIndicatorLayout.addView(imageView)
        }
    }

    private fun initPointParams(): LayoutParams {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 10, 10, 10)
        return params
    }

    fun createPageView(numColumns: Int, dipMargin: Int): GridView {
        val view = GridView(ctx)
        val viewLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = viewLayoutParams
        view.numColumns = numColumns
        view.setBackgroundColor(Color.TRANSPARENT)
        view.horizontalSpacing = dipMargin
        view.verticalSpacing = dipMargin
        view.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        view.cacheColorHint = 0
        view.setPadding(dipMargin, dipMargin / 2, dipMargin, dipMargin / 2)
        view.selector = ColorDrawable(Color.TRANSPARENT)
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.gravity = Gravity.CENTER
        return view
    }

    private fun createBlankView(): View {
        return View(ctx).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * 表情点击回调
     */
    fun setOnEmojiClickListener(listener: OnEmojiClickListener) {
        mEmojiClickListener = listener
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, itemId: Long) {
        val isDebug = AMCore.isDebuggable
        try {
            if (mEmojiClickListener == null) return
            // The adapter is looked up through current rather than parent. The last cell of each
            // page is the delete button: with 20 cells, position 19 deletes.
            val count = adapters[current].count
            if (position == count - 1)
                mEmojiClickListener?.onEmojiDeleteClick()
            else {
                val emoji = adapters[current].getItem(position)
                var emojiCharacters: String? = null
                if (emoji != null && emoji is Emoji)
                    emojiCharacters = emoji.value
                // Items that are not Emoji, and null or empty values, are ignored without a
                // callback.
                if (emojiCharacters == null || emojiCharacters.isEmpty()) return
                mEmojiClickListener?.onEmojiClick(emojiCharacters)
            }
        } catch (t: Throwable) {
            // Any failure, including an index outside adapters, is caught here. It is printed in
            // debug builds and passed to AMCore's exception handler instead of escaping the click.
            if (isDebug) t.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(t)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Subtracting one maps the pager position to an adapter index; on a blank page this is
        // briefly -1 or adapters.size until the snap below.
        current = position - 1
        // 更新指示器(图片切换)
        drawPoint(position)
        //计算当前页索引
        if (position == points.size - 1 || position == 0) {
            // Landing on a blank page jumps back to the nearest emoji page. Setting currentItem
            // fires onPageSelected again, which resets current for the real page.
            if (position == 0) {
                drawPoint(1)
                mEmojiPager.currentItem = 1
            } else {
                drawPoint(position - 1)
                mEmojiPager.currentItem = position - 1
            }
        }
    }

    /**
     * 绘制指示器点图标
     */
    private fun drawPoint(position: Int) {
        // The old dot is reset before oldPosition is overwritten; if old and new positions are
        // equal, the dot ends up focused.
        points[oldPosition].setImageResource(R.drawable.page_indicator_blue)
        points[position].setImageResource(R.drawable.page_indicator_blue_focus)
        oldPosition = position
    }

    /**
     * ViewPager适配器
     */
    private class EmojiViewPagerAdapter(private val mPageViews: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return mPageViews.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so the match is by identity.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Page views are only detached here; they stay in mPageViews and are added back by
            // instantiateItem.
            container.removeView(mPageViews[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mPageViews[position])
            return mPageViews[position]
        }
    }

    /**
     * 回调接口
     */
    interface OnEmojiClickListener {
        /**
         * 点击表情事件
         *
         * @param value 点击到的表情内容
         */
        fun onEmojiClick(value: String)

        /**
         * 点击删除事件
         */
        fun onEmojiDeleteClick()
    }

    companion object {
        /**
         * 一行几个表情,默认7个
         */
        const val DEFAULT_COLUMN_SIZE = 7
        /**
         * 默认包含左右空白页
         */
        const val DEFAULT_ENABLE_BLANK_PAGE = true

        /**
         * 默认分页个数.包含删除按钮
         */
        const val DEFAULT_PAGE_TOTAL_COUNT = 20

        /**
         * 设置文字选中到文字的后面
         *
         * @param editText
         * @param value
         */
        @JvmStatic
        fun handleEmojiClick(value: String, editText: EditText) {
            // The cursor is read first because setText below resets it. With the cursor at 3 and a
            // two-character value, the cursor ends at 5.
            val selectionStart = editText.selectionStart
            editText.text.insert(selectionStart, value)
            // The whole text, with the value already inserted, is rewritten through
            // EmojiUtil.transferEmoji.
            editText.setText(EmojiUtil.instances().transferEmoji(editText.context, editText.text))
            editText.setSelection(selectionStart + value.length)
        }

        /**
         * 设置文字监听器
         *
         * @param editText
         * @return
         */
        @JvmStatic
        fun newEditTextEmojiClickListener(editText: EditText): OnEmojiClickListener {
            // Both callbacks act on the single EditText captured here.
            return object : EmojiPanel.OnEmojiClickListener {
                val target: EditText

                init {
                    target = editText
                }

                override fun onEmojiClick(value: String) {
                    EmojiPanel.handleEmojiClick(value, target)
                }

                override fun onEmojiDeleteClick() {
                    EmojiPanel.handleDeleteEmojiClick(target)
                }
            }
        }

        @JvmStatic
        fun handleDeleteEmojiClick(editText: EditText) {
            val startSelection = editText.selectionStart
            // Nothing is deleted when the cursor is at the start or has no position.
            if (startSelection <= 0) return
            val max = editText.text.length
            editText.setText(EmojiUtil.instances().delEmoji(editText.context, editText.text.toString(), startSelection))
            // The cursor moves back by the number of characters delEmoji removed. For example,
            // with length 10, cursor 6 and a new length of 6, the cursor becomes 2; the result is
            // clamped to 0 and to the new length.
            var selectionStart = startSelection - (max - editText.text.length)
            if (selectionStart < 0) {
                selectionStart = 0
            }
            editText.setSelection(if (selectionStart > editText.text.length) editText.text.length else selectionStart)
        }
    }
}
