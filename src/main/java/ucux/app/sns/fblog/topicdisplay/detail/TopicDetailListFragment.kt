/*
 * Shows the replies under one parent topic as a list, with the parent drawn as the head item, and
 * leaves loading to a presenter picked by sort type. The fragment's arguments carry the parent
 * topic and the sort type: onCreate reads them and builds the presenter, initViews wires the
 * RecyclerView, and onViewCreated starts the first refresh. Pull-to-refresh and load-more pass the
 * parent's room and topic IDs to the presenter, which receives this fragment as its view;
 * renderRefreshResult and renderLoadResult then fill the shared adapter. Event-bus subscribers,
 * live between onAttach and onDetach, update or remove rows when topics change elsewhere.
 */
package ucux.app.sns.fblog.topicdisplay.detail

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.core.widget.recycler.ItemDecorationLinearColor

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.dip

import java.util.Comparator

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.dns.base.BaseRefreshListFragment
import ucux.app.dns.base.topic.TopicAdapterParentContext
import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.dns.base.topic.TopicDisplayAdapter
import ucux.app.dns.base.topic.TopicDisplayHeadAdapter
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicFloorHostPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicPresenterFactory
import ucux.core.getFriendlyMessage
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class TopicDetailListFragment : BaseRefreshListFragment<TopicDataHolder>(), TopicAdapterParentContext , TopicDisplayView {

    //region fields and static
    lateinit var mParentTopic: Topic

    //endregion

    //region fields for method

    private var mInteraction: SubTopicDetailInteraction? = null

    /**
     * Assigned in initArguments during onCreate, so comparator, isRoomAdmin, refresh and load-more
     * throw if they are reached before onCreate.
     */
    private lateinit var mPresenter: SubTopicPresenter

    /**
     * The default 1 is replaced by the "extra_type" argument, and the value picks which presenter
     * the factory builds.
     */
    private var mSortType = 1

    //endregion

    //region accessor and utils
    override val comparator: Comparator<in TopicDisplay>
        get() = mPresenter.comparator!!

    /**
     * Throws when the fragment is not attached, so the render and click handlers that read it fail
     * outside the attached window.
     */
    override val ctx: Context
        get() = context!!

    /**
     * 判断是否为当前主题下的子帖
     */
    private fun isCurrentSubTopic(topic: Topic): Boolean {
      // A topic counts as a reply to the current parent only when both share a room and the
      // topic's pid equals the parent's topicID.
      return  topic.roomID == mParentTopic.roomID&&(topic.pid==mParentTopic.topicID)

    }

    //endregion

    private fun getMinIdOfMinDate(): Long {
        // The last row's comparatorID is the cursor for load-more. An empty or null list yields 0.
        val datas = adapter.getDataList()
        return datas?.lastOrNull()?.comparatorID ?: 0
    }

    //region lf

    /**
     * create view
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        //lm
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Adds an 8dp gap between rows, painted in the background colour (see
        // createItemDecoration).
        recyclerView.addItemDecoration(createItemDecoration())
        recyclerView.adapter = adapter
    }

    /**
     * call initialization method
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Must run before the lazy adapter or isRoomAdmin is first read, because both use
        // mParentTopic or mPresenter.
        initArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The debuggable flag is read once and only controls whether the stack trace is printed.
        // The exception handler always receives the error.
        AMCore.isDebuggable().let {
            try {
                invokeRefresh()//开始加载数据
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SubTopicDetailInteraction) {
            mInteraction = context
        }

        // Paired with unregisterEventBus in onDetach, so the @Subscriber methods only get events
        // while the fragment is attached.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()

        mInteraction = null

        unregisterEventBus(this)
    }


    //endregion

    //region init


    private fun initArguments() {
        val args = arguments
        // The `!!` throws if "extra_data" is missing, so create the fragment through newInstance
        // or newArgs.
        mParentTopic = args?.getParcelable("extra_data")!!
        mSortType = arguments?.getInt("extra_type", 1) ?: 1
        mPresenter = SubTopicPresenterFactory.create(mSortType, this)
    }


    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Falls back to a zero gap when the fragment has no activity.
        val dip = activity?.dip(8f) ?: 0
        return ItemDecorationLinearColor(dip, resources.getColor(R.color.background_color))
    }

    //endregion

    //region RefreshLayout
    val adapter: TopicDisplayHeadAdapter by lazy {
        // Built on first access, wrapping the parent topic as the head item. It needs
        // initArguments to have run already.
        TopicDisplayAdapter.newSubListAdapter(this, FblogTopicDisplay(mParentTopic) )
    }


    /**
     * Asked once and cached for the fragment's lifetime. Later changes to admin status are not
     * seen by long-click handling.
     */
    private val isRoomAdmin: Boolean by lazy {
        mPresenter.isRoomAdmin(mParentTopic.RoomID)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // The returned subscription goes to subsDelegate, keeping the request tied to the base
        // fragment.
        subsDelegate.addSubscription(mPresenter.execRefresh(mParentTopic.RoomID, mParentTopic.TopicID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {

        // Passes the comparatorID of the current last row, so the next page continues after what
        // is shown. It is 0 if nothing is loaded.
        subsDelegate.addSubscription(mPresenter.execLoadMore(mParentTopic.RoomID, mParentTopic.TopicID, getMinIdOfMinDate()))
    }


    override fun renderRefreshResult(data: TopicDataHolder?, hasMore: Boolean) {
        val ctx = ctx
        try {
            // A null holder or null topics list still goes to replaceAll. If replaceAll throws,
            // the no-more-data flag below is still set.
            adapter.replaceAll(data?.topics)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun renderLoadResult(data: TopicDataHolder?, hasMore: Boolean) {
        val ctx = ctx

        try {
            data?.topics?.let {
                adapter.addAll(it)
            }
            // Inside the try block, unlike in renderRefreshResult, so a failed addAll leaves the
            // no-more-data state unchanged.
            refreshLayout.setNoMoreData(!hasMore)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    /**
     * Receives "EVENT_TOPIC_UPDATE" posts and refreshes the matching row. A null payload is
     * ignored.
     */
    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        AMCore.isDebuggable().let {
            try {
                topicDisplay?.let {
                    adapter.updateItem(topicDisplay)
                }
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }
    }

    override fun toastError(e: Throwable) {
        AMCore.isDebuggable().let {
            try {
                val message = e.getFriendlyMessage()
                ToastAM.toast(this, message ?: "")
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }
    }

    override fun toastMsg(msg: String) {
        AMCore.isDebuggable().let {
            try {
                ToastAM.toast(this, msg)
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }
    }

    fun updateMainTopic(topic: TopicDisplay) {
        AMCore.isDebuggable().let {
            try {
                adapter.updateMainTopic(topic)
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }
    }
    //endregion

    //region adapet event bus

    /**
     * 成功发表新的子贴 添加到列表
     */
    fun onSubTopicSendSuccess(topicDisplay: TopicDisplay) {
        // When 20 or more rows are already shown, a newly sent reply is not inserted locally.
        if (adapter.itemCount >= 20) return
        // Skips a reply already present with the same comparatorID, for example one that a refresh
        // has already brought in.
        val exit = adapter.getDataList()?.any {
            it.comparatorID == topicDisplay.comparatorID
        } ?: false
        if (exit) return

        // With the floor-host presenter, only replies whose uid equals the parent topic's UID are
        // inserted. Any other presenter inserts every new reply.
        if(mPresenter is SubTopicFloorHostPresenter  ) {
         if( topicDisplay.uid==mParentTopic.UID)
          mPresenter.addNewSubTopic(adapter, topicDisplay)
        }else  mPresenter.addNewSubTopic(adapter, topicDisplay)


    }


    override fun onTopicDelete(data: TopicDisplay) {

        AMCore.isDebuggable().let {
            try {
                // Sent in its own try block, so a failure here does not stop the comment-count
                // update below.
                TopicEvent.notifyTopicDelete(data)//删除 主题
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }

        AMCore.isDebuggable().let {
            try {
                if (data is FblogTopicDisplay) {
                    if (isCurrentSubTopic(data.data)) {
                        // The count drops by the reply itself plus its comments. A reply with
                        // cmtCnt 3 gives type -4.
                        val type = -(data.data.cmtCnt + 1)
                        TopicEvent.notifyTopicCommentCountChanged(FblogTopicCommentCountState(data.data.PID, data.data.TopicID, type))
                    }
                }
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }

                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }
    }

    /**
     * Handles "EVENT_TOPIC" posts by removing the matching row, including a delete this fragment
     * broadcast itself.
     */
    @Subscriber(tag = "EVENT_TOPIC")
    private fun onTopicDeleteImpl(topic: TopicDisplay) {

        AMCore.isDebuggable().let {
            try {
                adapter.removeItem(topic)
            } catch (e: Throwable) {
                if (it) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        }

    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(data, postUpdateItemEvent)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        val ctx = ctx
        try {
            val comparatorID = data.comparatorID
            // A comparatorID equal to the parent's TopicID marks the head item, which is handed to
            // the host's interaction callback. Any other row opens its comment list.
            if (comparatorID == mParentTopic.TopicID) {
                mInteraction?.onMainTopicCommentButtonClick()
            } else {
                onItemClick(data)
            }

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }

    }

    override fun onAdapterItemClick(view: View?) {
        view?.let {
            // Maps the clicked child view back to its adapter position to find the data item.
            val childAdapterPosition = recyclerView.getChildAdapterPosition(it)
            onItemClick(adapter.getItem(childAdapterPosition))
        }
    }

    override fun onAdapterItemLongClick(view: View?): Boolean {
        view?.let {
            val childAdapterPosition = recyclerView.getChildAdapterPosition(it)
            onItemLongClick(adapter.getItem(childAdapterPosition))
        }
        // Always reports the long press as consumed, even when the view is null.
        return true
    }

    //endregion

    //region other

    private fun onItemClick(data: TopicDisplay) {
        // Only fblog items can open the comment list. Any other display type shows a toast
        // instead.
        if (data is FblogTopicDisplay) {
            val detailLogActivityIntent = FblogCommentListActivity.newIntent(context!!, data.data )
            startActivity(detailLogActivityIntent)
        } else {
            ToastAM.toast(this, "无法识别的数据格式")
        }
    }

    private fun onItemLongClick(data: TopicDisplay) {
        // Needs an attached activity and uses the cached admin flag to decide what the presenter
        // offers.
        mPresenter.onTopicLongClick(activity!!, data, isRoomAdmin)
    }
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(parentTopic: Topic, @SubTopicPresenterFactory.SortType sortType: Int): TopicDetailListFragment {
            val tml = TopicDetailListFragment()
            // The preferred constructor, so initArguments finds both keys.
            tml.arguments = newArgs(parentTopic, sortType)
            return tml
        }

        @JvmStatic
        fun newArgs(parentTopic: Topic, sortType: Int): Bundle {
            val args = Bundle()
            // These keys must match the ones read in initArguments.
            args.putParcelable("extra_data", parentTopic)
            args.putInt("extra_type", sortType)
            return args
        }

    }

}
