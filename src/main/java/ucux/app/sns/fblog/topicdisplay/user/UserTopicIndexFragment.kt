/*
 * Lists one user's topics with pull-to-refresh and load-more. The fragment is both the presenter's
 * view and the rows' adapter context. newInstance puts the user id in the arguments, and the lazy
 * presenter reads it from there. Load-more passes the adapter's last topic id as the cursor, and
 * every request's Subscription is registered with subsDelegate. Refresh results replace the list,
 * while load results are appended. Tapping a row resolves the topic and room ids and opens that
 * topic.
 */
package ucux.app.sns.fblog.topicdisplay.user

import andme.core.AMCore

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.managers.uri.UriHelper
import ucux.app.sns.fblog.FblogUISupport
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicIndexFragment : RefreshWithEmptyFragment(), UserTopicIndexView {

    private val presenter: UserTopicIndexPresenter by lazy {
        // When arguments or the key are missing, the uid falls back to 0L.
        val uid = arguments?.getLong("extra_data") ?: 0L
        UserTopicIndexPresenter(uid, this)
    }

    private val adapter: UserTopicIndexAdapter by lazy {
        UserTopicIndexAdapter(this)
    }

    /**
     * One pool per fragment, exposed to the rows through the adapter context.
     */
    override val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Reading this while the fragment is detached throws, because context is force-unwrapped.
     */
    override val ctx: Context
        get() = context!!

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(this::onRefresh, this::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(FblogUISupport.createTopicItemDecoration(recyclerView.context))
        recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startRefresh(50)
    }

    private fun onRefresh(layout: RefreshLayout) {
        val s = presenter.refreshRequest()
        // The Subscription goes to subsDelegate instead of being kept in this class.
        subsDelegate.addSubscription(s)
    }

    private fun onLoadMore(layout: RefreshLayout) {
        // The cursor is 0L when the list is empty.
        val s = presenter.loadRequest(adapter.getMinIdOfMinDate())
        subsDelegate.addSubscription(s)
    }

    override fun renderRefreshResult(datas: List<TopicWithRoomDisplay>?) {
        adapter.replaceAll(datas)
    }

    override fun renderLoadResult(datas: List<TopicWithRoomDisplay>?) {
        // A null or empty page leaves the list as it is.
        datas?.let { if (it.isNotEmpty()) adapter.addAll(it) }
    }

    override fun onAdapterItemClick(view: View) {
        // A click that arrives after the fragment has detached is ignored.
        val ctx = context ?: return

        try {
            val itemPosition = recyclerView.getChildAdapterPosition(view)
            // NO_POSITION means the view is no longer bound to an adapter item, so the click is
            // dropped.
            if (itemPosition == RecyclerView.NO_POSITION)
                return

            val item = adapter.getItem(itemPosition)

            // If either id cannot be read, the exception goes to the catch block, which passes it
            // to the UI exception handler.
            val topicID = TopicWithRoomDisplay.getTopicIdFromRealEntity(item)
                    ?: throw IllegalArgumentException("无法识别的数据类型")
            val roomID = TopicWithRoomDisplay.getRoomIdFromRealEntity(item)
                    ?: throw IllegalArgumentException("无法识别的数据类型")
            UriHelper.viewTopic(ctx, topicID, roomID)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(uid: Long): UserTopicIndexFragment {
            val fragment = UserTopicIndexFragment()

            val args = Bundle()
            // This is the same key the presenter's lazy initializer reads the uid from.
            args.putLong("extra_data", uid)
            fragment.arguments = args

            return fragment
        }
    }
}
