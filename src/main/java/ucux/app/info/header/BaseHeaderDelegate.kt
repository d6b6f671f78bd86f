/*
 * Drives the info header for one group, identified by gid. onCreate registers this delegate on the
 * event bus and asks the presenter to initialise the header for gid; onDestroy unregisters it.
 * Clicks on header items are routed by view id to handlers. Bus events are ignored unless they are
 * for this gid; matching events re-render one header section through the presenter on ctx.
 * Subclasses supply the view, the presenter, and the failed-message and new-comment handlers.
 * Click handlers that open another screen then hide the badge and mark the push message handled in
 * a delayed block.
 */
package ucux.app.info.header

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.app.Activity
import android.view.View

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.UXApp
import ucux.app.biz.BasePushMsgBiz
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.core.content.invokeOnUiThreadSafely
import ucux.core.content.rout.UxIntent
import ucux.entity.push.msg.AlbumMsg
import ucux.entity.push.msg.GroupFileMsg
import ucux.frame.db.DaoMaster
import ucux.frame.manager.uri.UriBiz
import ucux.mgr.cache.AppDataCache

/**
 * 头部初始代理
 */
abstract class BaseHeaderDelegate(val ctx: Activity, val gid: Long) : View.OnClickListener {

    /**
     * The click handlers below act only when this is an InfoHeaderViewImpl; with any other
     * implementation they do nothing.
     */
    abstract val headerView: LiteInfoHeaderViewImpl

    abstract val mPresenter: InfoHeaderPresenter

    /**
     * Call once, after the subclass has assigned headerView and mPresenter, because both are read
     * here. Pair it with onDestroy so the bus stops delivering to this delegate.
     */
    open fun onCreate() {
        AppUtil.registEventBus(this)
        mPresenter.init(gid)
    }

    open fun onDestroy() {
        AppUtil.unregistEventBus(this)
    }

    /**
     * A null view, or an id not listed, falls through with no action. Any throwable raised by a
     * handler goes to the UI exception handler together with ctx.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.let { v.id }) {
                R.id.info_header_failed_msg -> onHeaderFailedMsgClick()
                R.id.info_header_new_comment -> onHeaderNewCommentClick()
                R.id.info_header_card_info -> onHeaderCardInfoClick()
                R.id.info_header_new_album -> onHeaderNewAlbumMsgClick()
                R.id.info_header_new_file -> onHeaderNewFileMsgClick()
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
        }
    }

    abstract fun onHeaderFailedMsgClick()

    /**
     * @see .onNewCommentEvent
     */
    abstract fun onHeaderNewCommentClick()

    /**
     * The delayed block runs later on the application handler, outside onClick's try. That is why
     * it has its own catch.
     */
    protected open fun onHeaderNewFileMsgClick() {
        val headV = headerView
        if (headV is InfoHeaderViewImpl) {
            val uri = UriBiz.getGroupFileUri(gid)
            val uxIntent = UxIntent(uri)
            ctx.startActivity(uxIntent)
            uiDelay {
                val debuggable = AMCore.isDebuggable()
                try {
                    headV.hideNewFileMsgView()
                    BasePushMsgBiz.setGroupNewFileBasePushMsgSuccess(gid)
                } catch (ex: Throwable) {
                    if (debuggable) ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            }
        }
    }

    /**
     * Follows the same order as the file handler: open the album screen first, then after the
     * default 300 ms hide the album badge and mark the group's album push message handled.
     */
    protected open fun onHeaderNewAlbumMsgClick() {
        val headV = headerView
        if (headV is InfoHeaderViewImpl) {
            PBIntentUtl.runAlbumActivity(ctx, gid)
            uiDelay {
                val debuggable = AMCore.isDebuggable()
                try {
                    headV.hideNewAlbumMsgView()
                    BasePushMsgBiz.setGroupNewAlbumBasePushMsgSuccess(gid)
                } catch (ex: Throwable) {
                    if (debuggable) ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            }
        }
    }

    /**
     * Looks up the group by gid and the cached current uid. If there is no record, it hides the
     * card-info item and shows a toast instead of opening the detail screen.
     */
    protected open fun onHeaderCardInfoClick() {
        val headV = headerView
        if (headV is InfoHeaderViewImpl) {
            val group = DaoMaster.groupDao.queryByGidFull(gid, AppDataCache.instance().uid)
            if (group != null) {
                ContactDetailMgr.runGroupUnknowDetailActy(ctx, group)
            } else {
                headV.hideHeaderCardInfoView()
                ToastAM.toast(ctx, "信息不存在。")
            }
        }
    }

    /**
     * A null gid or another group's gid returns early. Otherwise the comment section is rebuilt
     * through ctx.invokeOnUiThreadSafely.
     */
    @Subscriber(tag = "NEW_INFO_COMMENT")
    private fun onNewCommentEvent(gid: Long?) {
        val debuggable = AMCore.isDebuggable()
        try {
            if (gid == null || this.gid != gid) {
                return
            }
            ctx.invokeOnUiThreadSafely {
                mPresenter.initHeaderCommentView(gid)
            }
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    @Subscriber(tag = "EVENT_NEW_ALBUM_MSG")
    private fun onNewAlbumMsgEvent(albumMsg: AlbumMsg) {
        val debuggable = AMCore.isDebuggable()
        try {
            if (albumMsg.GID != gid) {
                return
            }
            ctx.invokeOnUiThreadSafely {
                mPresenter.initHeaderNewAlbumMsgView(gid)
            }
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    @Subscriber(tag = "EVENT_NEW_FILE_MSG")
    private fun onNewFileMsgEvent(fileMsg: GroupFileMsg) {
        val debuggable = AMCore.isDebuggable()
        try {
            if (fileMsg.GID != gid) {
                return
            }
            ctx.invokeOnUiThreadSafely {
                mPresenter.initHeaderNewFileMsgView(gid)
            }
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_GROUP_SUB_APP")
    private fun onReloadGroupSubApps(gid: Long?) {
        val debuggable = AMCore.isDebuggable()
        try {
            // A null payload ends the handler before the gid comparison.
            gid ?: return
            if (gid != this.gid) {
                return
            }
            ctx.invokeOnUiThreadSafely {
                mPresenter.initHeaderSubAppView(gid)
            }
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }
}

/**
 * Posts body to the application handler, to run after delay milliseconds (300 by default). The
 * call returns at once.
 */
inline fun uiDelay(delay: Long = 300, noinline body: () -> Unit) {
    UXApp.instance().handler.postDelayed(body, delay)
}
