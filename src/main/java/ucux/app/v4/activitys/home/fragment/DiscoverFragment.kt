/*
 * Shows the discover tab's sub-apps in a four-column grid, loading them off the main thread and
 * listing them once they are ready. A tap goes to SubAppBiz. Only when SubAppBiz handles the item
 * is the item's unread tip cleared and the grid redrawn. The back arrow is hidden when the
 * fragment is a home tab; on its own screen it closes the hosting activity.
 */
package ucux.app.v4.activitys.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.SubAppBiz
import ucux.app.v4.activitys.home.index.SubAppAdapter
import ucux.app.v4.activitys.home.index.SubAppWrapper
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.mvp.DefaultSubscriber

/**
 * The discover tab: the sub-apps the server offers to everyone, by category.
 */
class DiscoverFragment : UxFragment() {

    private lateinit var adapter: SubAppAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).text = "发现"
        val navBack = view.findViewById<View>(ucux.bl.R.id.navBack)
        // INVISIBLE hides the arrow but keeps its space in the title bar.
        if (TabUtil.isAttachToHomeActivity(this)) {
            navBack.visibility = View.INVISIBLE
        } else {
            navBack.setOnClickListener { activity?.finish() }
        }
        adapter = SubAppAdapter(requireContext())
        val manager = GridLayoutManager(context, 4)
        // The adapter's lookup decides how many of the four columns each item takes.
        manager.spanSizeLookup = adapter.getSizeLookup()
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                val item = adapter.getItem(position)
                // An item the click support does not handle keeps its tip, and the grid is not
                // redrawn.
                if (SubAppBiz.onSubAppWrapperClickSupport(activity, item)) {
                    item.subApp?.let { UnreadManager.clearFoundSubAppTip(it) }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        loadSubApps()
    }

    private fun loadSubApps() {
        // The categories are read and mapped on an io thread. The result is then handed to the
        // adapter on the main thread, replacing its list.
        addSubscription(Observable.fromCallable<List<SubAppWrapper>> {
            ucux.mdl.subapp.SubAppBiz.mapToSubAppWrapper(SubAppBiz.getFoundSubAppCategories())
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<List<SubAppWrapper>>() {
                    override fun onNext(list: List<SubAppWrapper>) {
                        adapter.refreshList(list)
                    }
                }))
    }
}
