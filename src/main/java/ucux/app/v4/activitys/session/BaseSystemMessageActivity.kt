package ucux.app.v4.activitys.session

import andme.core.AMCore
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import halo.common.android.dip
import rx.Observable
import rx.Subscriber
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.adapters.SysMsgAdapter
import ucux.arch.content.AlertBuilder
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.SystemMessageData
import ucux.entity.content.ChartContent
import ucux.entity.content.SysMsgContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * Subclasses supply the rows as an Observable of lists of T and implement the hooks that onCreate
 * calls in a fixed order: beforeInitViews, initViews, afterInitViews, then the data load, then the
 * unread-count clearing.
 */
abstract class BaseSystemMessageActivity<T : SystemMessageData> : BaseActivityWithSkin() {

    protected lateinit var navTitle: TextView
    protected lateinit var pbLoading: ProgressBar
    protected lateinit var lvContent: ListView
    protected lateinit var emptyView: TextView
    protected lateinit var mAdapter: SysMsgAdapter

    /**
     * All steps share one try block, so an exception from a subclass hook or a missing view skips
     * the remaining steps and goes to AppUtil.onActivityLoadError instead of escaping onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_listview)

            this.applyThemeColorStatusBar()

            this.beforeInitViews()
            // initViews has to run before initDataAsync, because the subscriber uses lvContent,
            // pbLoading, emptyView and mAdapter, which are lateinit and throw if they have not
            // been assigned yet.
            this.initViews()
            this.afterInitViews()

            this.initDataAsync()

            this.clearSessionUnreadCountOnCreate()
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    /**
     * 异步加载数据
     */
    protected fun initDataAsync() {
        // The task from the subclass runs through apiScheduler, and the returned subscription is
        // handed to addSubscription so the base activity holds it.
        val subscription = createInitDataAsyncTask()
                .apiScheduler()
                .subscribe(object : Subscriber<List<T>>() {
                    override fun onStart() {
                        super.onStart()

                        // Detaching the empty view during loading keeps the empty text hidden
                        // until a result arrives; onNext attaches it again.
                        lvContent.emptyView = null
                        pbLoading.visibility = View.VISIBLE
                    }

                    override fun onCompleted() {
                        pbLoading.visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        pbLoading.visibility = View.GONE
                        AppUtil.showExceptionMsg(mActivity, e)
                    }

                    // A null list only clears the adapter and adds no delete button. Any non-null
                    // list, even an empty one, shows the button before the rows are replaced.
                    override fun onNext(sysMsgs: List<T>?) {
                        lvContent.emptyView = emptyView
                        if (sysMsgs == null) {
                            mAdapter.clear()
                        } else {
                            addDeleteButton()

                            mAdapter.replaceAll(sysMsgs)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * Keeps the delete button once it exists, so later loads reuse it instead of adding another
     * copy to the title bar.
     */
    private var mDeleteBtn: ImageButton? = null

    private fun addDeleteButton() {
        // When the button already exists it is only made visible again and the method returns
        // early, for example after a clear has hidden it.
        mDeleteBtn?.let {
            it.visibility = View.VISIBLE
            return
        }
        val deleteBtn = ImageButton(this)
        // The button takes the full height of the bar, and the rules pin it to the right edge and
        // center it vertically; the 48dp minimums keep the touch area usable.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        deleteBtn.layoutParams = layoutParams
        deleteBtn.minimumWidth = this.dip(48f)
        deleteBtn.minimumHeight = this.dip(48f)
        // Resource 0 removes the button's default background, so only the icon is drawn.
        deleteBtn.setBackgroundResource(0)
        deleteBtn.setImageResource(R.drawable.delete_icon)
        deleteBtn.setPadding(this.dip(8f), 0, this.dip(8f), 0)

        // The layout params are RelativeLayout params, so the cast requires navBar in
        // activity_listview to be a RelativeLayout.
        val titleBar = this.findViewById<View>(R.id.navBar) as RelativeLayout
        titleBar.addView(deleteBtn)
        mDeleteBtn = deleteBtn

        deleteBtn.setOnClickListener { v -> onDeleteMessageButtonClick(v) }
    }

    private fun onDeleteMessageButtonClick(view: View?) {
        try {
            AlertBuilder.buildAlert(
                    this, "是否清空本地消息",
                    positive = "清空" to { dialog: SweetAlertDialog ->
                        DialogUtil.hideDialog(dialog)
                        // The subclass does the actual deletion; the clicked view is then hidden
                        // until a later non-null load shows it again through addDeleteButton.
                        deleteAllMessage()

                        view?.visibility = View.GONE
                    },
                    // The default negative is the cancel button.
                    show = true)
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, t)
        }
    }

    /**
     * Subclasses may override this. A failure in finish is printed only in debuggable builds, and
     * in every case it is passed to the catch handler.
     */
    protected open fun onBackClick() {
        val isDebug = AMCore.isDebuggable()
        try {
            mActivity.finish()
        } catch (t: Throwable) {
            if (isDebug) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }

    }

    /**
     * Applies the status bar color again so it follows the newly chosen skin.
     */
    override fun onSkinChanged() {
        this.applyThemeColorStatusBar()
    }

    /**
     * 在initViews和initData之前预处理
     */
    protected abstract fun beforeInitViews()

    /**
     * 在onCreate中进入消息中心后，清除消息中心未读数
     */
    protected abstract fun clearSessionUnreadCountOnCreate()

    /**
     * 初始化数据
     */
    protected abstract fun createInitDataAsyncTask(): Observable<List<T>>

    private fun initViews() {
        this.findViewById<View>(R.id.navBack)?.setOnClickListener { onBackClick() }

        this.navTitle = this.findViewById<View>(R.id.navTitle) as TextView
        this.pbLoading = findViewById<View>(R.id.loading) as ProgressBar

        this.lvContent = findViewById<View>(R.id.listView) as ListView

        // Padding goes on all four sides, and with clipToPadding off the rows scroll through the
        // padded area instead of being cut at its edge.
        val margin = this.resources.getDimension(R.dimen.margin_view).toInt()
        this.lvContent.setPadding(margin, margin, margin, margin)
        this.lvContent.clipChildren = false
        this.lvContent.clipToPadding = false
        this.lvContent.setBackgroundColor(ResourcesCompat.getColor(this.resources, android.R.color.transparent, null))

        this.lvContent.setOnItemClickListener { parent, view, position, id ->
            try {
                // The click position counts header views, so subtracting headerViewsCount gives
                // the adapter index; with one header, a tap at position 3 reads item 2.
                val systemMessageData: SystemMessageData = mAdapter.getItem(position - lvContent.headerViewsCount)

                val baseContent = systemMessageData.getBaseContent()
                // Only a ChartContent action or a SysMsgContent url is opened, and only when it is
                // non-empty; any other content type is only logged through printDebug.
                if (baseContent is ChartContent) {
                    val action = baseContent.action
                    if (!TextUtils.isEmpty(action)) {
                        CoreApp.instance().funcDelegate.resolveUrl(mActivity, action)
                    }
                } else if (baseContent is SysMsgContent) {
                    val url = baseContent.url
                    if (!TextUtils.isEmpty(url)) {
                        CoreApp.instance().funcDelegate.resolveUrl(mActivity, url)
                    }
                } else {
                    printDebug("无法识别的content type", "BaseSystemMessageActivity")
                }
            } catch (t: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this@BaseSystemMessageActivity, t)
            }
        }

        // The empty view is found here, but it is attached to the list only when data arrives in
        // onNext.
        this.emptyView = findViewById<View>(R.id.empty_view) as TextView
        mAdapter = SysMsgAdapter(this)
        lvContent.adapter = mAdapter
    }

    /**
     * 在initViews之后、加载数据之前调用
     */
    protected abstract fun afterInitViews()

    protected abstract fun deleteAllMessage()
}
