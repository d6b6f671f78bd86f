/*
 * Shows a list of SubApp entries as a paged grid inside a dialog that is narrowed to 90% of the
 * screen width. newInstance stores the list as JSON in the arguments, and initContentView reads it
 * back and splits it into pages of PAGE_SIZE items. MyPagerAdapter builds one RecyclerView grid
 * per page, and each grid's MyAdapter fills short pages with invisible blank cells so every page
 * keeps a 3x3 footprint. A page indicator follows the pager, and tapping an item hands it to
 * SubAppBiz and then closes the dialog.
 */
package ucux.mdl.subapp

import andme.core.AMCore
import andme.core.app.FullScreenDialogFragment
import andme.core.widget.recycler.ItemDecorationGrid
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.dip
import halo.common.android.listener.LiteOnPageChangeListener
import kotlin.jvm.JvmStatic
import kotlin.math.ceil
import kotlin.math.min
import ucux.app.biz.SubAppBiz
import ucux.bl.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.common.SubApp
import ucux.lib.configs.ResConfig
import ucux.lib.convert.toJson
import ucux.lib.convert.toObjectList

class SubAppFoldDetailUI2 : FullScreenDialogFragment() {

    /**
     * Built once and kept across view recreation; onDestroyView detaches it so createContentView
     * can hand the same instance back later.
     */
    internal lateinit var mContentView: ViewGroup

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                val wlp: WindowManager.LayoutParams = attributes
                // Example: a 1080px-wide display gives a dialog 972px wide.
                wlp.width = (windowManager.defaultDisplay.width * 0.9).toInt()
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                wlp.alpha = 0.9f
                attributes = wlp
                setWindowAnimations(R.style.WindowScaleAnim)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On later view creations the existing view is returned instead of being inflated again.
        if (!this::mContentView.isInitialized) {
            initContentView(context, inflater, container)
        }
        return mContentView
    }

    /**
     * A view that still has a parent cannot be added to another one, so the kept content view is
     * detached before the fragment's view goes away.
     */
    override fun onDestroyView() {
        (mContentView.parent as? ViewGroup)?.also { it.removeView(mContentView) }
        super.onDestroyView()
    }

    private fun initContentView(ctx: Context?, inflater: LayoutInflater, container: ViewGroup?) {
        if (ctx == null) return
        mContentView = inflater.inflate(R.layout.sub_app_fragment_fold_detail_v2, container, false) as ViewGroup
        // Clicks that reach the root rather than an item close the dialog.
        mContentView.setOnClickListener { dismiss() }

        // Expects the JSON that newInstance stores under this key; the !! throws if there are no
        // arguments or if parsing yields null.
        val dataList = arguments!!.getString("extra_data").toObjectList(SubApp::class.java)!!
        val pageSize = PAGE_SIZE
        // Example: 20 items give ceil(20 / 9.0) = 3 pages, sliced as 0..9, 9..18 and 18..20. An
        // empty list gives 0 pages, so the pager has nothing to show.
        val pageCount = ceil(dataList.size / pageSize.toDouble()).toInt()
        val pageDataList = mutableListOf<List<SubApp>>()
        for (i in 0 until pageCount) {
            pageDataList.add(dataList.subList(i * pageSize, min((i + 1) * pageSize, dataList.size)))
        }

        val indicatorLayout = mContentView.findViewById<PageIndicatorView>(R.id.indicatorLayout).also {
            // A single page needs no indicator, so it is hidden.
            if (pageCount > 1) {
                it.visibility = View.VISIBLE
                it.initIndicator(pageCount)
            } else {
                it.visibility = View.GONE
            }
        }
        mContentView.findViewById<ViewPager>(R.id.pagerView).also { viewPager ->
            viewPager.adapter = MyPagerAdapter(viewPager.context, pageDataList)
            viewPager.addOnPageChangeListener(object : LiteOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // A failure while updating the indicator is printed only in debuggable builds
                    // and is always passed to the core handler, so the page change itself is not
                    // interrupted.
                    val debuggable = AMCore.isDebuggable()
                    try {
                        indicatorLayout.setSelectedPage(position)
                    } catch (e: Throwable) {
                        if (debuggable) {
                            e.printStackTrace()
                        }
                        AMCore.getExceptionHandlerAM().handleCatchException(e)
                    }
                }
            })
        }

        (mContentView.findViewById<View>(R.id.titleText) as? TextView)?.also { tv ->
            val title = arguments?.getString("extra_title")
            // A missing or empty title hides the title row completely.
            if (title.isNullOrEmpty()) {
                tv.visibility = View.GONE
            } else {
                tv.visibility = View.VISIBLE
                tv.text = title
            }
        }
    }

    /**
     * Creates each page's grid on demand and removes it in destroyItem; the page's RecyclerView is
     * itself the key object, which is why isViewFromObject compares the view with it.
     */
    internal inner class MyPagerAdapter(val ctx: Context, val dataList: List<List<SubApp>>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val listView = RecyclerView(ctx).also {
                it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                it.overScrollMode = View.OVER_SCROLL_NEVER
                it.layoutManager = GridLayoutManager(ctx, COLUMN_SIZE)
                // 32dp of transparent spacing between cells and 20dp of padding around the grid.
                val dividerSize = it.context.dip(32)
                val paddingSize = it.context.dip(20)
                it.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                it.addItemDecoration(ItemDecorationGrid.Builder()
                        .setSpanCount(COLUMN_SIZE)
                        .setSpaceSize(dividerSize)
                        .setDividerColor(Color.TRANSPARENT)
                        .build())
                // The fragment's context is read at click time, so clicks after the fragment has
                // detached do nothing. Unread state is cleared only when onSubAppClick returns
                // true, but the dialog is dismissed either way. Any exception goes to the UI
                // exception handler.
                it.adapter = MyAdapter(ctx, dataList[position], View.OnClickListener { e ->
                    val uiContext = context
                    if (uiContext != null) {
                        try {
                            // The position comes from the clicked cell. Blank cells get no
                            // listener, so only data positions arrive here.
                            val dataPosition = it.getChildAdapterPosition(e)
                            val subApp = (it.adapter as MyAdapter).getItem(dataPosition)
                            if (SubAppBiz.onSubAppClick(context, subApp)) {
                                SubAppBiz.clearSubAppUnread(subApp)
                            }
                            dismiss()
                        } catch (ex: Throwable) {
                            AMCore.getExceptionHandlerAM().handleUIException(uiContext, ex)
                        }
                    }
                })
            }
            container.addView(listView)
            return listView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Measures every page with an unspecified height and then forces the pager to exactly the
     * tallest one, so the pager's height follows its content. With no children the height becomes
     * 0.
     */
    class AutoHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // 遍历所有子视图
            var maxHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED))
                // 找到最大的子视图
                val childHeight = child.measuredHeight
                if (childHeight > maxHeight) {
                    maxHeight = childHeight
                }
            }
            val heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightSpec)
        }
    }

    /**
     * Used as it is for blank filler cells, which bind nothing.
     */
    private open class AppVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class DataVH(itemView: View, onClick: View.OnClickListener? = null) : AppVH(itemView) {

        private val iconView: ImageView
        private val nameView: TextView
        private var mData: SubApp? = null

        init {
            iconView = itemView.findViewById<View>(R.id.iconView) as ImageView
            nameView = itemView.findViewById<View>(R.id.nameView) as TextView
            itemView.setOnClickListener(onClick)
        }

        fun bindValue(data: SubApp) {
            mData = data
            // ResConfig.DEF_SUB_APP is passed as the default image for the icon.
            iconView.loadImageUrl(data.icon, ResConfig.DEF_SUB_APP)
            nameView.text = data.name
        }
    }

    private class MyAdapter : QuickRecycleAdapter<SubApp, AppVH> {

        private var onItemViewClick: View.OnClickListener? = null
        /**
         * With 3 columns and 3 rows, this gives 9 cells per page.
         */
        private val minItemCount = COLUMN_SIZE * FIX_ROW_SIZE

        constructor(ctx: Context, onItemViewClick: View.OnClickListener? = null) : super(ctx) {
            this.onItemViewClick = onItemViewClick
        }

        constructor(ctx: Context, datas: List<SubApp>, onItemViewClick: View.OnClickListener? = null) : super(ctx, datas) {
            this.onItemViewClick = onItemViewClick
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppVH {
            // Both view types inflate the same item layout, so a blank cell takes exactly the size
            // of a real one.
            if (viewType == ITEM_VIEW_TYPE_DATA) {
                return (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.adapter_sub_app_fold_item, parent, false).run {
                    DataVH(this, onItemViewClick)
                }
            } else {
                return (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.adapter_sub_app_fold_item, parent, false).run {
                    // Made INVISIBLE rather than GONE so the cell still takes its place in the
                    // grid.
                    visibility = View.INVISIBLE
                    AppVH(this)
                }
            }
        }

        override fun onBindViewHolder(holder: AppVH, position: Int) {
            if (holder is DataVH) {
                holder.bindValue(getItem(position))
            }
        }

        override fun getItemCount(): Int {
            // Example: a page holding 2 items reports 9, and positions 2 to 8 become blanks.
            // Because pages never hold more than PAGE_SIZE items, the result is always 9 here.
            return Math.max(minItemCount, super.getItemCount())
        }

        override fun getItemViewType(position: Int): Int {
            // Any position past the last real item is treated as a blank, so getItem is never
            // called for the padded positions.
            return if (position < 0 || (super.getItemCount() - 1) < position) {
                ITEM_VIEW_TYPE_BLANK
            } else {
                ITEM_VIEW_TYPE_DATA
            }
        }
    }

    companion object {

        /**
         * These values only need to be different from each other.
         */
        private const val ITEM_VIEW_TYPE_BLANK = 98
        private const val ITEM_VIEW_TYPE_DATA = 99

        private const val COLUMN_SIZE = 3
        private const val FIX_ROW_SIZE = 3
        /**
         * Equal to minItemCount, so a full page has no blank cells.
         */
        private const val PAGE_SIZE = FIX_ROW_SIZE * COLUMN_SIZE

        @JvmStatic
        fun newInstance(subApps: List<SubApp>, title: String?): SubAppFoldDetailUI2 {
            return SubAppFoldDetailUI2().apply {
                arguments = Bundle().apply {
                    putString("extra_title", title)
                    putString("extra_data", toJson(subApps))
                }
            }
        }
    }
}
