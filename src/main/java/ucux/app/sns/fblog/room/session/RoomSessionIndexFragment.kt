package ucux.app.sns.fblog.room.session

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.sns.fblog.room.RoomBiz
import ucux.mdl.common.widget.refresh.ListStateFragment

/**
 * The followed rooms a topic can be sent (or forwarded) to; a click opens the topic editor of the room.
 */
class RoomSessionIndexFragment : ListStateFragment() {

    internal var extraContentJson: String = ""
    internal lateinit var adapter: RoomSessionIndexAdapter

    override fun initRecyclerView(recyclerView: RecyclerView) {
        extraContentJson = arguments?.getString("extra_data") ?: ""
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = RoomSessionIndexAdapterProvider(this).invoke()
        recyclerView.adapter = adapter
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        loadData()
    }

    internal fun loadData() {
        addSubscription(RoomBiz.followedRoomDiskThenNetworkTask()
                .filter(RoomSessionIndexHasDataFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomSessionIndexLoadSubscriber(this)))
    }

    companion object {
        @JvmStatic
        fun newInstance(extraContentJson: String): RoomSessionIndexFragment =
                RoomSessionIndexFragment().apply {
                    arguments = Bundle().apply { putString("extra_data", extraContentJson) }
                }
    }
}
