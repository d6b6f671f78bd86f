/*
 * Shows the topic list of one Room. newIntent stores the Room under "extra_data", and initExtra
 * reads it back into mRoom. onCreate then validates the Room, builds the header and navigation
 * bar, and fills the adapter from locally stored topics before any request is sent.
 * Pull-to-refresh and load-more pass mRoom.roomID to the presenter and keep the returned
 * subscriptions through addSubscription. Event-bus subscribers and presenter callbacks change
 * adapter items in place, and onResume swaps in the stored copy of the Room.
 */
package ucux.app.sns.fblog.topicdisplay

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.dns.base.topic.BaseFblogHomeTopicListActivity
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.edit.TopicEditActivity
import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.entity.session.blog.Room
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

open class FblogTopicHomeListActivity : BaseFblogHomeTopicListActivity(), HomeTopicView {

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, room: Room): Intent {
            // The cast to Parcelable selects the Parcelable overload of putExtra, and initExtra
            // reads the value back under the same "extra_data" key.
            return Intent(ctx, FblogTopicHomeListActivity::class.java).putExtra("extra_data", room as Parcelable)
        }
    }

    /**
     * The presenter is created lazily on first use, and the property is open so a subclass can
     * supply its own presenter.
     */
    protected open val mPresenter by lazy { TopicHomePresenter(this) }

    private val mSupport = FblogTopicHomeSupport()
    protected lateinit var mRoom: Room

    private val mHeaderDelegate: HomeListHeaderViewDelegate by lazy { HomeListHeaderViewDelegate(this) }

    /**
     * 是否是管理员
     */
    private val isAdmin: Boolean
        get() = if (!this::mRoom.isInitialized)
            /**
             * Until mRoom is assigned, the getter yields false instead of throwing. After that,
             * the first element of the array returned by Room.isAdmin for the cached uid decides
             * the result.
             */
            false
        else {
            val uid = AppDataCache.instance().uid
            mRoom.isAdmin(uid)[0]

        }

    override fun initExtra() {
        mRoom = intent.getParcelableExtra("extra_data")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // These steps run in order inside one try. If validation or UI setup throws, the event
            // bus is never registered and the error goes to the UI exception handler.
            mSupport.checkRoomValidation(this, mRoom)
            initUIValues()
            registerEventBus(this)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    private fun initUIValues() {
        initHeaderView()
        initNavigationBar()
        //本地数据提前加载
        val topics = FblogBiz.queryTopicsDB(mRoom.roomID, false)?.map { FblogTopicDisplay(it) }
        if (!topics.isNullOrEmpty()) {
            adapter.replaceAll(topics)
        }
    }

    protected open fun initHeaderView() {
        mHeaderDelegate.attachRoom(mRoom)
        headerView.dividerDrawable = resources.getDrawable(R.drawable.divider_horizontal_light_gray_8dp)
        headerView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Index 0 places the room header above any views already in headerView.
        headerView.addView(mHeaderDelegate.contentView, 0)
    }

    protected open fun initNavigationBar() {
        navTitle.text = "圈子"
        initNavMoreButton()
    }


    protected fun invokeRefresh() {
        // Starting the refresh layout's refresh leads to onRefresh, which sends a new refresh
        // request through the presenter.
        refreshLayout.autoRefresh()
    }

    private fun initNavMoreButton() {
        val navMore = findViewById<View>(R.id.navMore) as ImageButton
        navMore.visibility = View.VISIBLE
        navMore.setImageResource(R.drawable.circle_write)
        navMore.setOnClickListener { onWriteClick(it) }
    }


    private fun onWriteClick(v: View) {
        try {
            startActivity(TopicEditActivity.newIntent(this, mRoom.roomID))
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    override fun onResume() {
        super.onResume()
        val dbg = AMCore.isDebuggable()
        try {
            if (this::mRoom.isInitialized) {
                // On each resume, mRoom is replaced with the stored copy so the header shows
                // changes made elsewhere. If the query returns null, the current Room is kept.
                val room = FblogBiz.queryRoomDB(mRoom.roomID)
                if (room != null) {
                    mRoom = room
                    mHeaderDelegate.attachRoom(room)
                }
            }
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onStop() {
        super.onStop()
        val dbg = AMCore.isDebuggable()
        try {
            // Audio playback stops and its listener is removed every time the activity stops, and
            // any failure is only reported.
            AudioPlayerHelper.stop()
            AudioPlayerHelper.unregisterListener()
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun finish() {
        val dbg = AMCore.isDebuggable()
        try {
            // super.finish runs first. The adapter is then passed to the support object, but only
            // if mRoom was ever assigned.
            super.finish()
            if (this::mRoom.isInitialized) {
                mSupport.onActivityFinish(mRoom, adapter)
            }
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun onTopicDelete(data: TopicDisplay) {
        adapter.removeItem(data)
    }

    @Subscriber(tag = "EVENT_TOPIC_SEND_SUCCESS")
    private fun onTopicSendSuccess(topic: Topic?) {
        val dbg = AMCore.isDebuggable()
        try {
            // A refresh starts only for a non-null topic with PID 0 that belongs to this room.
            // Topics from other rooms, or with any other PID, are ignored.
            if (topic != null && topic.PID == 0L && topic.RoomID == mRoom.roomID) {
                invokeRefresh()
            }
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    /**
     * 接收评论更新Event
     */
    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    private fun updateTopicChange(topic: TopicDisplay?) {
        val dbg = AMCore.isDebuggable()
        try {
            // Only FblogTopicDisplay items whose topic belongs to this room are updated. Any other
            // event payload is dropped.
            if (topic != null && topic is FblogTopicDisplay && topic.data.RoomID == this.mRoom.roomID) {
                adapter.updateItem(topic)
            }
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }


    /**
     *  room 数据页面刷新
     */
    override fun refreshViewValuesByRoomDataRefresh(room: Room) {
        mHeaderDelegate.attachRoom(room)
        mRoom = room
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // The refresh and load-more requests both return subscriptions, which are registered
        // through addSubscription.
        addSubscription(mPresenter.refreshRequest(mRoom.roomID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mRoom.roomID, topicSkip))
    }

    private val topicSkip: Long
        get() {
            // The skip value for loadRequest is the comparatorID of the last adapter item, or 0
            // when the list is null or empty. For example, if the last shown item has comparatorID
            // 9120, loadRequest receives 9120.
            return adapter.datas?.lastOrNull()?.comparatorID ?: 0
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val dbg = AMCore.isDebuggable()
        try {
            if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
                // When a result with request code 555 comes back as RESULT_OK, a refresh starts
                // after a 50 ms delay.
                refreshLayout.autoRefresh(50)
            }
        } catch (e: Throwable) {
            if (dbg)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    /**
     * Topic 禁言状态改变
     */
    override fun onGagStateChanged(data: TopicDisplay) {
        adapter.updateItem(data)
    }

    override fun onTopicTopStateChanged(data: TopicDisplay) {
        if (data.isTop) {
            // A topped topic is added to topTopicView with the same click and long-click handlers
            // as the list. An untopped topic is removed from it, and then the base class handles
            // the change.
            topTopicView.addData(data, { onItemClick(it) }) { onItemLongClick(it) }
        } else {
            topTopicView.removeData(data)
        }
        super.onTopicTopStateChanged(data)
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(data, postUpdateItemEvent)
    }

    override fun onItemLongClick(data: TopicDisplay) {
        // The admin flag is evaluated at the moment of the click, so it uses the latest mRoom.
        mPresenter.onTopicLongClick(this, data, isAdmin)
    }

    override fun onItemClick(data: TopicDisplay) {
        startDetailActivity(data)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        startDetailActivity(data)
    }

    private fun startDetailActivity(data: TopicDisplay) {
        // Only an FblogTopicDisplay carries the Topic that the detail screen needs. Any other type
        // shows a toast instead.
        if (data is FblogTopicDisplay) {
            startActivity(FblogTopicDetailActivity.newIntent(this, data.data))
        } else {
            ToastAM.toast(this, "无法理解的操作")
        }
    }

}
