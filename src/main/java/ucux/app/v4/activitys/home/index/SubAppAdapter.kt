/*
 * A RecyclerView adapter for a grid of sub-app entries, where each SubAppWrapper item chooses its
 * row layout through itemViewType and its column span through spanSize. onCreateViewHolder
 * inflates a layout for the type, and ViewHolder.bindValue checks the wrapper's flags to bind a
 * category title, the edit button, a web page, a folded category, a chart banner or a plain app
 * tile. An optional web-page row lives only at position 0 and is managed by addOrReplaceWebPage
 * and removeWebPage. A holder whose layout holds a webview publishes it as the adapter's webView
 * and configures it through settingWebView, which passes on the fragment given to
 * setSupAppFragment, so that setter must run before such a holder is created.
 */
package ucux.app.v4.activitys.home.index

import andme.core.AMCore
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import ucux.app.R
import ucux.app.UXApp
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.browser.BrowserBiz
import ucux.app.browser.InnerBrowserChromeClient
import ucux.app.browser.InnerBrowserClient
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_1X2
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_1X4
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_2X4
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_EDIT
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_FOLD
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_TITLE
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_LAYOUT_WEB_PAGE
import ucux.app.v4.activitys.home.index.SubAppWrapper.Companion.VIEW_TYPE_WRAP_LINE
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.widget.contentview.chart.ChartContentView
import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory
import ucux.entity.common.SubAppDetail
import ucux.lib.configs.ResConfig

/**
 * context is cast to Activity when a web view is configured, so web-page rows need an Activity
 * here.
 */
class SubAppAdapter(val context: Context) : BaseRecyclerAdapter<SubAppWrapper, SubAppAdapter.ViewHolder>() {

    /**
     * Handed to the browser clients at web view setup; it stays null there if setSupAppFragment
     * has not been called yet.
     */
    private var subAppFragment: SubAppFragment? = null

    /**
     * Set by each new holder that contains a webview, replacing any earlier one, and cleared by
     * removeWebPage; outside code can only read it.
     */
    var webView: WebView? = null
        private set

    /**
     * The layout choice in onCreateViewHolder and the branch taken in bindValue both follow the
     * wrapper's own type.
     */
    override fun getItemViewType(position: Int): Int {
        return this.data[position].itemViewType
    }

    /**
     * The fold type reuses the 1x2 layout, and any type not listed gets the 1x1 layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            VIEW_TYPE_LAYOUT_1X4 -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x4, parent, false))
            }
            VIEW_TYPE_LAYOUT_1X2 -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x2, parent, false))
            }
            VIEW_TYPE_LAYOUT_2X4 -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_2x4, parent, false))
            }
            VIEW_TYPE_LAYOUT_TITLE -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_title, parent, false))
            }
            VIEW_TYPE_LAYOUT_EDIT -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_edit, parent, false))
            }
            VIEW_TYPE_LAYOUT_WEB_PAGE -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_web_page, parent, false))
            }
            VIEW_TYPE_LAYOUT_FOLD -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x2, parent, false))
            }
            VIEW_TYPE_WRAP_LINE -> {
                // A wrap line is a full-width view of zero height, so it takes up its span in the
                // grid but draws nothing.
                val line = View(context)
                line.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0)
                return ViewHolder(line)
            }
            else -> {
                return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sub_app_1x1, parent, false))
            }
        }
    }

    /**
     * Binding errors, such as a null subApp or a missing view reached through !!, are printed and
     * swallowed, so the row keeps whatever it showed before instead of crashing the list.
     */
    override fun onBindViewHolder(holder: SubAppAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        try {
            holder.bindValue(this.data[position])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The lookup reads data at call time, so it follows later inserts and removals; each
     * position's span is the wrapper's spanSize.
     */
    fun getSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return data[position].spanSize
            }
        }
    }

    /**
     * A null html becomes an empty string before conversion. The web page is always kept at
     * position 0: it replaces the wrapper there if that is already a web page, otherwise it is
     * inserted in front.
     */
    fun addOrReplaceWebPage(recyclerView: RecyclerView, html: String?, height: Int) {
        val wrapper = SubAppWrapper.convertWebPage(html ?: "", height)
        if (this.data.isNotEmpty() && this.data[0].isWebPage) {
            // This returns null when position 0 is not laid out, for example when scrolled off
            // screen. In that case the stored page is loaded when that row is bound again.
            val holder = recyclerView.findViewHolderForAdapterPosition(0) as ViewHolder?
            // A laid-out row loads the new page even when its url is the one it holds.
            holder?.webPageUrl = null
            // Binding the laid-out holder directly makes its web view load the new page at once.
            holder?.bindValue(wrapper)
            // The stored item is replaced in both cases, and the flag passed tells whether a
            // holder was found on screen.
            update(0, wrapper, holder == null)
        } else {
            add(0, wrapper)
        }
    }

    /**
     * Does nothing unless position 0 holds a web page, and it also drops the adapter's reference
     * to the web view.
     */
    fun removeWebPage() {
        if (this.data.isNotEmpty() && this.data[0].isWebPage) {
            remove(0)
            webView = null
        }
    }

    /**
     * Call this before the web-page holder is created, since settingWebView reads the field only
     * then.
     */
    fun setSupAppFragment(fragment: SubAppFragment) {
        subAppFragment = fragment
    }

    /**
     * One holder class serves every layout, so each view lookup may give null when the inflated
     * layout lacks that id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon: ImageView? = itemView.findViewById<View>(R.id.iv_icon) as ImageView?
        private val tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView?
        private val tvSectionTitle: TextView? = itemView.findViewById<View>(R.id.tv_section_title) as TextView?
        private val tvSubTitle: TextView? = itemView.findViewById<View>(R.id.tv_sub_title) as TextView?
        val editView = itemView.findViewById<View>(R.id.edit)
        private val badgeView   = itemView.findViewById<View>(R.id.badgePoint) as ImageView?
        private val webView     = itemView.findViewById<View>(ucux.bl.R.id.webview) as WebView?

        private var banner      = itemView.findViewById<View>(R.id.banner) as? ConvenientBanner<SubAppDetail>

        /**
         * The url this holder last loaded, compared in bindValue to skip reloading;
         * addOrReplaceWebPage clears it to force a load.
         */
        var webPageUrl: String? = null

        init {
            // Banner pages use the focused and unfocused indicator drawables and do not loop.
            if (banner != null) {
                banner!!.setPageIndicator(intArrayOf(R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused))
                banner!!.setCanLoop(false)
            }

            // Runs once per holder, so only web-page rows, whose layout has the webview, set up a
            // browser.
            if (webView != null) {
                webView.let {
                    this@SubAppAdapter.webView = it
                    settingWebView(it)
                }
            }
        }

        /**
         * The flags are tested in a fixed order (title, edit, web page, fold), and only when none
         * match does the view type pick the tile binding.
         */
        fun bindValue(wrapper: SubAppWrapper) {

            val viewType = wrapper.itemViewType
            if (wrapper.isCategoryTitle) {
                bindGroupTitle(wrapper.subAppCategory!!)
            } else if (wrapper.isEditView) {
                bindEdit()
            } else if (wrapper.isWebPage) {
                // The page loads only when this holder has not loaded it yet, so scrolling does
                // not reload it. A new page from addOrReplaceWebPage is loaded on its bind.
                if (webPageUrl != wrapper.webPageUrl) {
                    // The wrapper's url is given straight to loadUrl.
                    bindWebPage(wrapper.webPageUrl, wrapper.webPageHeight)
                    webPageUrl = wrapper.webPageUrl
                }
            } else if (wrapper.isFoldView) {
                bindFoldApp(wrapper.subAppCategory!!)
            } else {
                bindMultiTypeSubApp(viewType, wrapper)
            }
        }

        /**
         * True when at least one detail has a non-empty notifyMsg.
         */
        private fun isExistNotifyMsg(subApp: SubApp?): Boolean {
            if (subApp != null && !subApp.subAppDetls.isNullOrEmpty()) {
                return subApp.subAppDetls.any { !it.notifyMsg.isNullOrEmpty() }
            }
            return false
        }

        /**
         * Among details with a message, picks the highest id; for ids 3 (message), 7 (none) and 5
         * (message) it returns 5.
         */
        private fun fetchSubAppDetail(subApp: SubApp?): SubAppDetail? {
            if (subApp != null && !subApp.subAppDetls.isNullOrEmpty()) {
                return subApp.subAppDetls
                        .filter { it.notifyMsg.isNullOrEmpty().not() }
                        .maxByOrNull { it.id }
            }

            return null
        }

        private fun bindFoldApp(category: SubAppCategory) {
            tvTitle?.text = category.name
            if (tvSubTitle != null) {
                // Each app adds its newest detail that has a message, and apps without one count
                // as id 0. If no app has a message, detail is null and the subtitle is hidden.
                val detail = category.subAppList
                        .map { fetchSubAppDetail(it) }
                        .maxByOrNull { it?.id ?: 0L }
                val notifyMsg = detail?.notifyMsg
                if (notifyMsg.isNullOrEmpty()) {
                    tvSubTitle.visibility = View.GONE
                } else {
                    tvSubTitle.visibility = View.VISIBLE
                    tvSubTitle.text = notifyMsg
                }
            }

            ivIcon?.loadImageUrl(category.Icon, ResConfig.DEF_SUB_APP)

            // The badge shows if any app in the category is new; a null list hides it.
            badgeView?.visibility = if (category.subAppList?.any { it.isNew } == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        private fun bindWebPage(webPageUrl: String?, webPageHeight: Int) {
            // Restores the wrap-content height in case this row had been collapsed.
            hideItemView(false)
            webView?.loadUrl(webPageUrl)
        }

        private fun bindEdit() {
            editView.setOnClickListener {
                // Opens the add-sub-app screen from the button's own context.
                IntentUtil.runAddSubAppActy(editView.context, 1, 0L)
            }
        }

        private fun bindGroupTitle(category: SubAppCategory) {
            // A title is collapsed only when its category hides its name and it sits at adapter
            // position 0; at any other position it shows whatever isShowName says.
            if (category.isShowName || adapterPosition != 0) {
                hideItemView(false)
            } else {
                hideItemView(true)
            }

            tvSectionTitle!!.text = category.name ?: ""
        }

        /**
         * Collapses by setting the height to 0 rather than changing visibility, so the row keeps
         * its place and span in the grid.
         */
        private fun hideItemView(bHide: Boolean) {
            val layout = itemView.layoutParams
            layout.height = if (bHide) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layout
        }

        private fun bindMultiTypeSubApp(viewType: Int, wrapper: SubAppWrapper) {
            when (viewType) {
                // A 2x4 app is shown only as a chart banner; any other content type collapses the
                // row.
                VIEW_TYPE_LAYOUT_2X4 -> {
                    // content type 16 is shown as a chart banner
                    if (wrapper.subApp!!.contType == 16) {
                        bindChartBanner(wrapper.subApp)
                    } else {
                        hideItemView(true)
                    }
                }
                VIEW_TYPE_LAYOUT_1X4 -> bindSubApp1x4(wrapper.subApp)
                VIEW_TYPE_WRAP_LINE -> {
                    //nothing to do
                }
                else -> {
                    if (viewType == VIEW_TYPE_LAYOUT_1X2 || wrapper.isFoldView) {
                        bindSubApp1x2(wrapper.subApp)
                    } else {
                        bindSubApp(wrapper.subApp)
                    }
                }
            }
        }

        private fun bindSubApp1x4(subApp: SubApp?) {
            if (subApp == null) return

            bindSubApp(subApp)
        }

        /**
         * Looks only at the first detail, unlike fetchSubAppDetail, which scans every detail.
         */
        private fun isNotifyMsgExist(subApp: SubApp?): Boolean {
            return if (subApp == null || subApp.subAppDetls.isNullOrEmpty()) {
                false
            } else {

                !TextUtils.isEmpty(subApp.subAppDetls[0].notifyMsg)

            }
        }

        private fun bindSubApp1x2(subApp: SubApp?) {
            if (subApp == null) return

            // The 1x2 layout needs tv_sub_title; without it the !! throws and onBindViewHolder
            // swallows the error.
            if (isNotifyMsgExist(subApp)) {
                tvSubTitle!!.visibility = View.VISIBLE
                tvSubTitle.text = subApp.subAppDetls[0].notifyMsg
            } else {
                tvSubTitle!!.visibility = View.GONE
            }

            bindSubApp(subApp)
        }

        private fun bindSubApp(subApp: SubApp?) {
            if (subApp == null) return

            tvTitle?.text = subApp.name
            if (ivIcon != null) {
                // Cancels any pending load first, so that a recycled ImageView is not later filled
                // with the icon of the app it showed before.
                ImageLoader.cancel(ivIcon)
                SubAppBiz.loadAppIcon(subApp, ivIcon)
            }

            badgeView?.visibility = if (subApp.isNew) View.VISIBLE else View.GONE
        }

        private fun bindChartBanner(subApp: SubApp ?) {
            if (subApp == null) return

            // Without chart details the row is collapsed and no banner is set up.
            val chartDetails = subApp.subAppDetls
            if (chartDetails.isNullOrEmpty()) {
                hideItemView(true)
                return
            }

            // A recycled holder may have been collapsed for a non-chart or empty app.
            hideItemView(false)
            // A throwaway ChartContentView holding the first chart is measured in UNSPECIFIED mode
            // to get its natural height, and the banner is given that height so every page shares
            // it.
            val contentView = ChartContentView(context)
            val chartContent = chartDetails[0].chartContent
            contentView.bindValue(chartContent)
            contentView.measure(View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED))
            val height = contentView.measuredHeight
            val lp = banner!!.layoutParams
            lp.height = height
            banner!!.layoutParams = lp
            banner!!.setPages(CBViewHolderCreator<ChartBannerHolderView> { ChartBannerHolderView() }, chartDetails)
            // Indicator dots are hidden when there is only one chart page.
            banner!!.setPointViewVisible(chartDetails.size != 1)

        }

    }

    /**
     * The outer try keeps a failing setup from breaking holder creation; the inner one lets the
     * rest of the setup run even if the debugging switch fails.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun settingWebView(wv: WebView) {
        try {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Contents debugging follows BrowserBiz.isBackDoor.
                    WebView.setWebContentsDebuggingEnabled(BrowserBiz.isBackDoor)
                }
            } catch (e: Throwable) {
                if (AMCore.isDebuggable()) e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

            // A context that is not an Activity throws here; the outer catch then leaves the
            // clients and settings unset.
            wv.webChromeClient = InnerBrowserChromeClient(context as Activity, wv, subAppFragment)
            wv.webViewClient = InnerBrowserClient(context as Activity, wv, subAppFragment)
            wv.requestFocusFromTouch()

            val settings = wv.settings
            // Adds the configured browser agent to the default string between semicolons; this
            // runs once for each web view set up.
            settings.userAgentString = settings.userAgentString + ";" + UXApp.instance().pfConfigs.browserUserAgent + ";"
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.loadWithOverviewMode = true
            settings.setSupportMultipleWindows(true)
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setGeolocationEnabled(true)
            // Images load automatically only on KitKat and later.
            settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) settings.mediaPlaybackRequiresUserGesture = false
            // On Lollipop and later, mixed http and https content uses compatibility mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }
}
