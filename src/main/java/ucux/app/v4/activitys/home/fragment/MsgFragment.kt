/*
 * Shows a pull-to-refresh list of AppSD sessions, loaded from SDBiz.getMsgAppSDs() into a
 * MsgAdapter that keeps them sorted with MSESSION_ADAPTER_COMPARATOR. The fragment is on the event
 * bus from onCreate to onDestroy, and while registered its tagged subscribers add, replace or
 * reload rows. A tap opens a screen chosen by session type. A long press opens an action sheet,
 * and the chosen label is matched against the companion constants to pin, unpin or delete a
 * session, save the change and re-sort. Pull-to-refresh starts a PushVM task with this fragment as
 * its callback, and each of the three callbacks stops the spinner.
 */
package ucux.app.v4.activitys.home.fragment

import andme.core.AMCore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.ArrayList

import ms.view.alert.ActionSheet

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.biz.PMBiz
import ucux.app.biz.PushBiz
import ucux.app.biz.SDBiz
import ucux.app.biz.SessionBiz
import ucux.app.dns.display.DnsMainTopicListActivity
import ucux.app.hxchat.ChatScene
import ucux.app.info.v2.InfoListActivityV2
import ucux.app.managers.UnreadHelper
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.home.PushVM
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.app.v4.content.MSESSION_ADAPTER_COMPARATOR
import ucux.arch.exception.UxException
import ucux.core.ui.base.BaseFragment
import ucux.entity.common.BasePushMsg
import ucux.entity.session.sd.AppSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.frame.db.DaoMaster
import ucux.impl.ISessionAdapter
import ucux.lib.util.ViewUtil

class MsgFragment : BaseFragment(),PushBiz.OnPushTaskComplete,BaseRecyclerAdapter.OnItemClickListener,BaseRecyclerAdapter.OnItemLongClickListener,SwipeRefreshLayout.OnRefreshListener {

    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var swipeRefreshLayout:SwipeRefreshLayout
    /**
     * Lazy, so context!! is read on first use in findViews, after attach; touching the adapter
     * before attach throws.
     */
    private val adapter:MsgAdapter by lazy {
        MsgAdapter(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so the @Subscriber methods receive events only
        // while the fragment exists.
        AppUtil.registEventBus(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_msg, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        findViews(view)
    }

    private fun findViews(view: View) {
        arguments?.apply {
            // The default is true, so the nav bar is hidden only when the argument is explicitly
            // false; a fragment built without newInstance keeps it.
            if (!getBoolean(ARG_SHOW_TITLE, true)) {
                view.findViewById<View>(ucux.bl.R.id.navBar).visibility = View.GONE
            }
        }
        (view.findViewById<View>(ucux.bl.R.id.navTitle) as TextView).text = "消息"
        emptyView = view.findViewById<View>(R.id.empty_view) as TextView

        val navBack :View
        navBack = view.findViewById(ucux.bl.R.id.navBack)

        // Inside the home activity the back button is INVISIBLE, which keeps its layout space, and
        // the fake status bar is shown; elsewhere back finishes the host activity.
        val isAttach =TabUtil.isAttachToHomeActivity(this)
        if(isAttach){
            navBack.visibility = View.INVISIBLE
            val fakeStatusBar = view.findViewById<View>(R.id.fake_status_bar)
            fakeStatusBar.visibility= View.VISIBLE
        }else{
            navBack.visibility = View.VISIBLE
            navBack.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    activity?.finish()
                }
            })
            val fakeStatusBar = view.findViewById<View>(R.id.fake_status_bar)
            fakeStatusBar.visibility= View.GONE
        }

        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this);
        ViewUtil.setColorSchemeResources(swipeRefreshLayout)

        listView = view.findViewById<View>(R.id.mListV) as RecyclerView
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        var list: List<AppSD>? = SDBiz.getMsgAppSDs()
        // A null result becomes an empty list, so the adapter always gets a non-null list.
        if (list == null) list = ArrayList<AppSD>()

        listView.adapter = adapter
        adapter.refreshListAndSort(list, true, MSESSION_ADAPTER_COMPARATOR)
        adapter.setOnItemCountChangeListener(object :BaseRecyclerAdapter.OnItemCountChangeListener{
            override fun onItemCountChanged(count: Int) {
                emptyView.visibility = if (count == 0) View.VISIBLE else View.GONE
            }
        })

        adapter.setOnItemClickListener(this)
        adapter.setOnItemLongClickListener(this)
    }

    override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
        try {

            // A wrong item type throws ClassCastException, which the catch below reports through
            // showExceptionMsg.
            val iAdapter = adapter.getItem(position) as ISessionAdapter
            val sdType = iAdapter.sessionType
            when (sdType) {
                SDType.Info -> startActivity(InfoListActivityV2.newIntent((iAdapter as AppSD).BID))
                // PM and MP both open a chat for the session's BID and differ only in the second
                // argument of createChatScene_other.
                SDType.PM -> IntentUtil.startChat(activity, ChatScene.createChatScene_other((iAdapter as AppSD).BID, 2), false)
                SDType.MP -> IntentUtil.startChat(activity, ChatScene.createChatScene_other((iAdapter as AppSD).BID, 4), false)
                SDType.Custom -> onCustomSessionClick(iAdapter)
                SDType.ScienceGroup -> startActivity(DnsMainTopicListActivity.newIntent((iAdapter as AppSD).BID))
                else -> {
                }

            }
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(activity, e)
        }

    }


    @Throws(UxException::class)
    private fun onCustomSessionClick(data: ISessionAdapter) {

        // The session's command runs first; if it throws UxException, the unread count is not
        // cleared or saved.
        SDBiz.handleSdCmd(activity, data.cmdType, data.cmd)
        val appSD:AppSD=data as AppSD;
        appSD.unReadCnt = 0
        DaoMaster.appSdDao.insertOrReplace(appSD)
        // Posted after the row is persisted, so listeners of UnreadHelper see the zero count.
        UnreadHelper.instance().postUpdateAppSd(appSD)
    }

    /**
     * True only for MP sessions not followed by the system. Example: an MP session whose followST
     * is FollowBySys gives false, and a PM or Info session gives false on type alone, so the add
     * and update events ignore both.
     */
    private fun isFocusAppSD(sd: AppSD): Boolean {
        return (sd.sdType == SDType.MP.value
                && sd.followST != MPFollowStatus.FollowBySys.value)
    }

    @Subscriber(tag = "EVENT_ADD_SESSION")
    fun addSession(session: AppSD) {
        try {

            if (!isFocusAppSD(session)) return;
            this.adapter.addOrReplace(session)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Subscriber(tag = "EVENT_UPDATE_SESSION")
    fun updateSessionEvent(session: AppSD) {
        try {
            if (!isFocusAppSD(session)) return;
            adapter.addOrReplace(session)

        } catch (e: Exception) {
            Log.e("更新会话异常", e.message);
        }

    }

    @Subscriber(tag = "EVENT_UPDATE_SESSIONS")
    fun updateSessionsEvent(n: Int?) {
        try {
            // Reloads every item from SDBiz.getMsgAppSDs(); the event's Int payload is not used.
            adapter.changeItems(SDBiz.getMsgAppSDs())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onItemLongClick(itemView: View, position: Int, itemViewType: Int) {
        try {
            val data: AppSD = adapter.getItem(position) as AppSD
            // Capacity 2 because at most one pin label and one delete label are added.
            val list = ArrayList<String>(2)

            // A positive SNO marks a pinned session, so the sheet offers unpin instead of pin.
            if (data.SNO > 0)
                list.add(ACTION_SHEET_CANCEL_TOP)
            else
                list.add(ACTION_SHEET_TOP)

            // Delete is offered only in the case isFocusAppSD rejects, an MP session followed by
            // the system.
            if (data.sdType == SDType.MP
                            .value && data.followST == MPFollowStatus.FollowBySys.value)
                list.add(ACTION_SHEET_DELETE)
            showLongActionSheet(list, data)
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(activity, e)
        }

    }

    private fun showLongActionSheet(items: List<String>,data: AppSD) {

        val ss = items.toTypedArray()
        // The theme is set on the host activity before the builder runs, so the sheet is styled
        // with it.
        activity?.setTheme(R.style.ActionSheetStyleiOS7)
        ActionSheet.createBuilder(activity, childFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(*ss)
                .setCancelableOnTouchOutside(true)
                .setListener(object :ActionSheet.ActionSheetListener{
                    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {
                    }

                    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                        // The sheet's titles come from items.toTypedArray() in the same order, so
                        // index picks the tapped label.
                        val s:String=items.get(index);
                        this@MsgFragment.excuteActionSheetItem(s, data)
                    }

                }).show()
    }


    private fun excuteActionSheetItem(menu: String, data: AppSD) {
        try {

            if (ACTION_SHEET_TOP == menu) {
                // One above the largest valid SNO in the adapter. Example: if validMaxSNO is 3,
                // the session gets SNO 4, above every other current value.
                data.SNO = (adapter.validMaxSNO + 1).toShort()

                // Saved before updateBySort, so the stored and displayed order agree.
                SessionBiz.insertOrReplaceSD(data)
                adapter.updateBySort()


            } else if (ACTION_SHEET_CANCEL_TOP == menu) {
                data.SNO = 0
                SessionBiz.insertOrReplaceSD(data)
                adapter.updateBySort()

            } else if (ACTION_SHEET_DELETE == menu) {
                // A saved PM session keeps its database row with description and unread count
                // cleared. Otherwise the row is deleted, and for PM sessions the PM session is
                // removed too. In both cases the row leaves the adapter.
                val result = PMBiz.getPMSessionResultByPMSID(data.BID)

                if (result != null && result.getIsSave()) {
                    data.setDesc("")
                    data.setUnReadCnt(0)
                    SessionBiz.insertOrReplaceSD(data)
                } else {
                    SDBiz.delete(data)
                    if (data.sessionType === SDType.PM)
                        PMBiz.deletePMSession(data.getBID())
                }
                adapter.delete(data)
                // Unread totals are recomputed because the removed session may have carried unread
                // messages.
                UnreadHelper.instance().postUpdateAllAppSD()
            }
            // The toast text is the chosen menu label itself.
            AppUtil.showTostMsg(activity, menu)
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(activity, e)
        }

    }

    override fun onRefresh() {
        try {
            // The ViewModel is taken from the activity's store, so fragments in the same activity
            // share one PushVM.
            ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
                    .get(PushVM::class.java).startPushTask(this)
        } catch (e: Throwable) {
            if (AMCore.isDebuggable())
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
            // If starting the task throws, the spinner is stopped here; on the normal path one of
            // the callbacks below stops it.
            swipeRefreshLayout.isRefreshing=false
        }

    }

    override fun onPushTaskSuccess(basePushMsg: BasePushMsg?) {
        swipeRefreshLayout.isRefreshing=false
    }

    override fun onPushTaskError(ex: Throwable) {
        swipeRefreshLayout.isRefreshing=false
    }

    override fun onPushTaskCancel() {
        swipeRefreshLayout.isRefreshing=false
    }

    companion object {

        private const val TAG = "MSGFragment"
        private const val ARG_SHOW_TITLE = "showTitle"

        private val ACTION_SHEET_TOP = "置顶"
        private val ACTION_SHEET_CANCEL_TOP = "取消置顶"
        private val ACTION_SHEET_DELETE = "删除"

        /**
         * The only builder that sets ARG_SHOW_TITLE; passing false hides the nav bar in findViews.
         */
        fun newInstance(showTitle: Boolean): MsgFragment {
            val args = Bundle()
            val fragment = MsgFragment()
            args.putBoolean(ARG_SHOW_TITLE, showTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
