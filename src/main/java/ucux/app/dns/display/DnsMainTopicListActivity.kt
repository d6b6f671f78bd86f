/*
 * Shows one group's topic list, with the group id read from the launching URI. initExtra parses
 * and checks the gid. onCreate registers for topic display events, puts the header delegate's view
 * at the top and sets up the write button. A successful return from the write screen triggers an
 * automatic refresh. On finish, the first adapter item is passed to AppSdBiz to update the
 * session. On destroy, the header is released and the event registration is removed. The lazy
 * header, admin flag and presenter all capture mGid on first use, so initExtra must set it before
 * any of them is read.
 */
package ucux.app.dns.display

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.Comparator
import ucux.app.R
import ucux.app.biz.AppSdBiz
import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.topic.BaseMainTopicListActivity
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.info.header.DnsTopicHeaderDelegate
import ucux.app.managers.ComparatorManager
import ucux.arch.exception.UxException
import ucux.core.content.rout.UxIntent
import ucux.entity.dns.DnsTopic
import ucux.frame.manager.uri.UriBiz
import ucux.model.sns.TopicDisplay

open class DnsMainTopicListActivity : BaseMainTopicListActivity() {
    /**
     * Stays 0 until initExtra parses the gid; any value of 0 or less is rejected there.
     */
    var mGid: Long = 0

    companion object {
        @JvmStatic
        fun newIntent(gid: Long): Intent {
            val uri = Uri.parse(UriBiz.genUriString("dns", "/sdhome",
                    Pair("gid", gid.toString())))
            return UxIntent(uri)
        }
    }

    private val mHeaderDelegate: DnsTopicHeaderDelegate by lazy {
        DnsTopicHeaderDelegate(this, mGid)
    }

    /**
     * Computed once on first read, so a change to the user's manager status during this activity's
     * life is not picked up.
     */
    private val mAdmin: Boolean by lazy {
        ContactsBiz.isGroupManager(mGid)
    }

    private val isAdmin: Boolean
        get() = mAdmin

    override val mPresenter: DnsPresenter by lazy {
        DnsPresenterMainTopic(mGid, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        // If one setup step throws, the steps after it are skipped and the error goes to the UI
        // exception handler instead of crashing the activity.
        try {
            TopicDisplayMgr.registerEvent(this)
            mHeaderDelegate.headerView.setBackgroundResource(R.color.red)
            topTopicView.setBackgroundResource(R.color.green)
            // Index 0 places the delegate's header before any views already inside headerView.
            headerView.addView(mHeaderDelegate.headerView, 0)
            mHeaderDelegate.onCreate()
            initNavMoreButton()
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, t)
        }
    }

    /**
     * Open so subclasses can opt out; the essence list overrides it with an empty body.
     */
    protected open fun initNavMoreButton() {
        val button = findViewById<ImageButton>(R.id.navMore).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.circle_write)
        }

        button.setOnClickListener {
            onWriteClick(button)
        }
    }

    private fun onWriteClick(v: View) {
        try {
            // scene=1 and the gid are appended to the sendinfo URI as a raw query string; the
            // request code 5555 must match the check in onActivityResult.
            val uri = Uri.parse(UriBiz.genUriString("dns", "/sendinfo")
                    .append("?scene=1&gid=").append(mGid).toString())
            startActivityForResult(UxIntent(uri), 5555)
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, t)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val debuggable = AMCore.isDebuggable()
        try {
            when {
                requestCode == 5555 && resultCode == Activity.RESULT_OK -> {
                    // Refreshes only when the write screen returns RESULT_OK for request 5555; the
                    // 50 is SmartRefreshLayout's delay in milliseconds before the refresh starts.
                    refreshLayout.autoRefresh(50)
                }
            }
        } catch (t: Throwable) {
            if (debuggable) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

    override fun initExtra() {
        // A missing URI or gid parameter gives 0, which the check below turns into a UxException;
        // a non-numeric value such as "abc" throws NumberFormatException from toLong instead.
        mGid = intent.data?.getQueryParameter("gid")?.toLong() ?: 0
        if (mGid <= 0) {
            throw UxException("数据错误")
        }
    }

    override fun finish() {
        super.finish()
        val debuggable = AMCore.isDebuggable()
        try {
            // This runs after super.finish, so any failure while reading item 0 or updating the
            // session is only logged in debug builds and passed to the catch handler.
            AppSdBiz.updateSessionByGTopicReset(mGid, adapter.getItem(0))
        } catch (t: Throwable) {
            if (debuggable) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val debuggable = AMCore.isDebuggable()
        try {
            // Kept in its own try block so that a failure in header teardown does not stop the
            // event unregistration below.
            mHeaderDelegate.onDestroy()
        } catch (t: Throwable) {
            if (debuggable) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }

        try {
            TopicDisplayMgr.unregisterEvent(this)
        } catch (t: Throwable) {
            if (debuggable) {
                t.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

    override fun onTopicTopStateChanged(data: TopicDisplay) {
        // A topic that became top is added to the top view with the same click and long-click
        // handling as list rows; otherwise it is removed there. The base handler runs after either
        // case.
        if (data.isTop) {
            topTopicView.addData(data,
                    { onItemClick(it) },
                    { onItemLongClick(it) })
        } else {
            topTopicView.removeData(data)
        }
        super.onTopicTopStateChanged(data)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(mGid))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mGid))
    }

    override val comparator: Comparator<in TopicDisplay>
        get() = ComparatorManager.dateComparator

    override fun onItemLongClick(data: TopicDisplay) {
        // The cached admin flag is passed so the presenter can decide which long-press actions to
        // offer.
        mPresenter.onTopicLongClick(this, data, isAdmin)
    }

    override fun onItemClick(data: TopicDisplay) {
        startDetailActivity(data)
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(mGid, data, postUpdateItemEvent)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        startDetailActivity(data)
    }

    private fun startDetailActivity(data: TopicDisplay) {
        // Only DnsTopic items can open the sub-topic list; any other TopicDisplay type shows a
        // toast instead.
        if (data is DnsTopic) {
            startActivity(DnsSubTopicListActivity.newIntent(this, data))
        } else {
            ToastAM.toast(this, "无法理解的操作")
        }
    }
}
