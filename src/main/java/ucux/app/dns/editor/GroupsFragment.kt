/*
 * Lets the user pick from the groups they joined, with GroupsAdapter in selection-only mode and
 * the gids from the arguments checked in advance. newInstance writes the arguments and initViews
 * reads them back, wires the list and pull-to-refresh, and schedules the first load. onRefresh
 * fetches on the IO scheduler and refills the adapter on the main thread, toggling the empty text.
 * confirm is public, and when called it returns the selection to the host activity and closes it.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.R
import ucux.app.views.widgets.MultiSwipeRefreshLayout
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseFragment
import ucux.entity.dns.UserGroup
import ucux.frame.api.DNSApi
import ucux.frame.util.AppUtil
import ucux.lib.util.ViewUtil

class GroupsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var swipeLayout: MultiSwipeRefreshLayout
    private lateinit var recyclerGroups : RecyclerView
    private lateinit var groupsAdapter : GroupsAdapter
    private lateinit var emptyText : TextView
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_groups, container, false)
    }
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // With no arguments bundle there is no preselection and multi mode is used. If the bundle
        // exists but lacks the boolean, getBoolean gives false, so single mode is used.
        val dataList = arguments?.getLongArray("extra_data")?.toList() ?: listOf<Long>()
        val isMulti = arguments?.getBoolean("extra_data2") ?: true
        // Neither ADDABLE nor DELETABLE is set, so there is no add row and there are no delete
        // icons.
        groupsAdapter = GroupsAdapter(context!!, if (isMulti) GroupsAdapter.MODE_SELECTABLE_MULTI else GroupsAdapter.MODE_SELECTABLE_SINGLE)
        // The selection is set before any data arrives. The ids are matched against groups only
        // when getSelectedGroups runs.
        groupsAdapter.selectGroups(dataList)
        recyclerGroups = view.findViewById<RecyclerView>(R.id.recycler_groups)
        with(recyclerGroups) {
            layoutManager = LinearLayoutManager(this@GroupsFragment.context, RecyclerView.VERTICAL, false)
            adapter = groupsAdapter
        }
        swipeLayout = view.findViewById<MultiSwipeRefreshLayout>(R.id.swipe_layout)
        emptyText = view.findViewById<TextView>(R.id.tv_empty_view)

        // A pull gesture can start from either the list or the empty view.
        swipeLayout.setSwipeableChildren(R.id.recycler_groups, R.id.empty_view)
        ViewUtil.setColorSchemeResources(swipeLayout)
        swipeLayout.setOnRefreshListener(this)
        autoRefresh()
    }

    companion object {
        /**
         * By default there is no preselection and multi-choice is used.
         */
        fun newInstance(gids : List<Long> = ArrayList<Long>(), isMultiChoice : Boolean = true) : GroupsFragment {
            return GroupsFragment().apply {
                this.arguments = Bundle().apply {
                    putLongArray("extra_data", gids.toLongArray())
                    putBoolean("extra_data2", isMultiChoice)
                }
            }
        }
    }

    private fun autoRefresh() {
        // The spinner is shown and the load starts 300 ms after initViews.
        swipeLayout.postDelayed({
            swipeLayout.isRefreshing = true
            onRefresh()
        }, 300)
    }

    override fun onRefresh() {
        val subscription = DNSApi.getUserJoinGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Subscriber<List<UserGroup>>(){
                    override fun onError(e: Throwable?) {
                        // Both onError and onNext call hideLoading, so the spinner stops either
                        // way. onCompleted does nothing.
                        hideLoading()
                        AppUtil.showExceptionMsg(context, e.getFriendlyMessage())
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: List<UserGroup>?) {
                        hideLoading()
                        groupsAdapter.refreshList(t)
                        // The empty text follows what the adapter reports after the refill.
                        if (groupsAdapter.isEmpty) {
                            emptyText.visibility = View.VISIBLE
                        } else {
                            emptyText.visibility = View.GONE
                        }
                    }

                })
        addSubscription(subscription)
    }

    /**
     * Also delayed by 300 ms, matching autoRefresh.
     */
    fun hideLoading() {
        swipeLayout.postDelayed({
            swipeLayout.isRefreshing = false
        }, 300)
    }

    fun confirm() {
        val list = groupsAdapter.getSelectedGroups()
        // With nothing selected nothing happens and the activity stays open.
        if (list.isNotEmpty()) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("extra_result_data", list)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

}
