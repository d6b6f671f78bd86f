/*
 * Shows the members of one group as an indexed list, with optional member-type tabs placed above
 * it as a list header. The group comes in as a parcelable argument and is re-checked against the
 * local database on each refresh. That check sets the title, whether the add-member row shows, and
 * whether tabs are built or the base class loads every member. Event-bus subscribers, registered
 * in onCreate and removed in onDestroy, refresh the list when the group or its member list
 * changes. Taps and long presses on members go to a MemberSceneShare, which calls
 * onMemberDeleteSuccess back after a delete.
 */
package ucux.app.activitys.contact

import andme.core.AMCore

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup

import org.simple.eventbus.Subscriber

import self.lucio.component.ui.widgets.IIndexBarFilter

import ucux.app.R
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack
import ucux.app.activitys.contact.scene.ContactMemberSceneView
import ucux.app.activitys.contact.scene.MemberSceneShare
import ucux.app.biz.ContactsBiz
import ucux.app.biz.GroupBiz
import ucux.app.biz.MemberBiz
import ucux.app.contact.ContactAdapter
import ucux.app.contact.FragmentBiz
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.biz.GroupsBeanBiz
import ucux.core.util.LogUtil
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.entity.relation.contact.MemberType
import ucux.frame.db.DaoMaster
import ucux.impl.IContactBook

/**
 * 群组成员通讯录
 */
class ContactPersonFragment : BaseContactListFragment<Groups>(), View.OnClickListener, IIndexBarFilter,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemLongClickListener
        , ContactMemberSceneView {

    private lateinit var addMemberLayout: View
    // Type id of the last filtered tab, 0 until the first filter. filterByMtypeId compares against
    // it to decide whether to restore the scroll position.
    internal var lastMtypeId: Long = 0
    // Adapter index (last visible row minus headers) recorded on each member tap, so re-selecting
    // the same tab can scroll back near it.
    internal var lastListIndex: Int = 0
    // Set to the negation of GroupBiz.isShowStudentTab in each refresh. It is passed to the tab
    // builder, and together with type id 13 it makes onItemClick ignore taps.
    internal var isChangeStudentTabName: Boolean = false
    // Non-null only while attached to a host that implements the callback, so a back tap does
    // nothing otherwise.
    internal var mCallBack: IContactPersonFragmentCallBack? = null

    private lateinit var tabContainer: LinearLayout
    // Created once by initTabGroup and reused; doRefreshData empties it before tabs are rebuilt.
    internal var menuGroup: RadioGroup? = null

    // Holds the click and long-click handling for members; this fragment is passed in as the view
    // for delete results.
    val shareCode = MemberSceneShare()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is IContactPersonFragmentCallBack)
            mCallBack = context
    }

    override fun onDetach() {
        super.onDetach()

        mCallBack = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // doRefreshData writes the current group back under this same key, so a recreated
            // fragment restores the latest group.
            attachData = args.getParcelable("extra_data")
        }
        // Needed for the @Subscriber methods below to receive events.
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        navBack.setOnClickListener(this)
        // TextView applies its filters to set text, so titles are cut to 10 characters.
        navTitle.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
        navTitle.setSingleLine()
        navTitle.ellipsize = TextUtils.TruncateAt.END
        navMore.setImageResource(R.drawable.contact_set)
        navMore.setOnClickListener(this)
        mListView!!.onItemClickListener = this
        mListView!!.onItemLongClickListener = this

        addMemberLayout = view.findViewById(R.id.lot_add_member)

        addMemberLayout.setOnClickListener(this)
    }

    override fun setListViewAdapter() {
        // Because the tab container is a header view, every list position below must be shifted by
        // headerViewsCount.
        tabContainer = LinearLayout(activity)
        mListView!!.addHeaderView(tabContainer)

        mAdapter = ContactAdapter(activity)
        mAdapter!!.setEmptyView(true, "暂无人员")
        mListView!!.adapter = mAdapter
    }

    override fun getDataList(data: Groups): List<IContactBook> {
        return MemberBiz.getMembers(data)
    }

    // Accepts the new group, then closes the activity if it is null or missing from the local
    // group table. Otherwise it updates title, add-member row and tabs, and loads the list.
    override fun doRefreshData(parentGroup: Groups) {
        attachData = parentGroup
        if (attachData == null) {
            activity?.finish()
            LogUtil.d("刷新群组通讯录失败:数据为空.")
            return
        }

        val groupDao = DaoMaster.groupDao
        val group = groupDao.queryByGid(attachData!!.gid)
        // No local record for this gid: the screen closes instead of showing stale members.
        if (group == null) {
            flagRefreshData = false
            activity?.finish()
            return
        }

        val args = arguments
        args?.putParcelable("extra_data", attachData)

        navTitle.text = attachData!!.mainName

        if (ContactsBiz.isGroupManager(attachData!!.gid))
            addMemberLayout.visibility = View.VISIBLE
        else
            addMemberLayout.visibility = View.GONE

        // Old tabs are removed, and unregistered from skinDelegate, before new ones are added, so
        // refreshes do not stack duplicate tab rows.
        tabContainer.removeAllViews()

        if (menuGroup != null) {
            skinDelegate.removeAllSkinView(menuGroup)
            menuGroup!!.removeAllViews()
        }

        // Same as !GroupBiz.isShowStudentTab(attachData).
        isChangeStudentTabName = if (!GroupBiz.isShowStudentTab(attachData)) true else false

        val groupTypes = DaoMaster.relationExtDao.queryMemberTypeByGTypeId(attachData!!.gTypeID)
        // With two or more member types the list is not loaded here. This fragment is passed as
        // the tabs' checked listener, and filterByMtypeId fills the list. With zero or one type,
        // the base class loads all members through getDataList.
        if (groupTypes != null && groupTypes.size > 1) {
            initTabGroup(groupTypes)
        } else {
            super.doRefreshData(attachData!!)
        }

        flagRefreshData = false
    }

    @Subscriber(tag = "UPDATE_CONTACT")
    fun updateContactEvent(i: Int) {
        tryRefreshData(attachData)
    }

    // Refreshes only when the event's gid equals this group's. If attachData is null the access
    // throws, and flagRefreshData is set true to mark the refresh as still needed.
    @Subscriber(tag = "CONTACT_MEMBER_LIST_UPDATED")
    fun updatePersonListByEvent(gid: Long?) {
        try {
            val id = attachData!!.gid
            if (gid != null && gid == id) {
                tryRefreshData(attachData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            flagRefreshData = true
        }

    }

    // Reduces a group update to the gid-matching path above.
    @Subscriber(tag = "CONTACT_GROUP_UPDATED")
    fun updateGroupEvent(group: Groups) {
        updatePersonListByEvent(group.gid)
    }

    internal fun initTabGroup(groupTypes: List<MemberType>?) {
        if (groupTypes == null || groupTypes.size <= 1) {
            return
        }

        if (menuGroup == null) {
            menuGroup = FragmentBiz.createGroupTabGroup(tabContainer.context)
        }
        // Receives lastMtypeId, the student-tab flag and onNoCacheItemClick along with this
        // fragment as the checked-change listener.
        FragmentBiz.createGroupTabItemsWithNumber(tabContainer.context, attachData, menuGroup, groupTypes,
                this, lastMtypeId, isChangeStudentTabName, skinDelegate, onNoCacheItemClick)
        tabContainer.addView(menuGroup)
    }

    // Opens ContactPersonNoCacheActivity for the MemberType stored in the clicked view's tag,
    // titled "全部" plus the type name. Failures, including a wrong tag type, go to the UI exception
    // handler.
    private val onNoCacheItemClick = View.OnClickListener { view ->
        val context = context ?: return@OnClickListener
        try {
            val type = view.tag as MemberType
            val intent = ContactPersonNoCacheActivity.newIntent(context, attachData!!.gid, type.mTypeID, 0, "全部" + type.name)
            startActivity(intent)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)

        }
    }

    override fun onClick(v: View) {
        val context = context!!
        try {
            // The back button id comes from ucux.bl.R, not the app's R.
            if (v.id == ucux.bl.R.id.navBack) {
                if (mCallBack != null)
                    mCallBack!!.onPersonFragmentNavBackClick()
            } else if (v.id == R.id.navMore) {
                onNavMoreClick()
            } else if (v.id == R.id.lot_add_member) {
                IntentUtil.runGroupAddMemberActivity(activity, attachData)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)

        }
    }

    private fun onNavMoreClick() {
        if (GroupsBeanBiz.isSocialGroups(attachData)) {
            ContactDetailMgr.runSocialGroupDetailActy(activity, attachData)
        } else {
            ContactDetailMgr.runSubGroupDetailActy(activity, attachData)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val context = context!!
        try {
            // Taps are ignored entirely while type 13 is selected and the student-tab flag is set.
            if (lastMtypeId == 13L && isChangeStudentTabName) {
                return
            }

            // With one header, position 3 maps to adapter index 2. Position 0 is the tab header,
            // gives -1 and is ignored.
            val index = position - mListView!!.headerViewsCount
            if (index < 0)
                return

            if (mAdapter!!.isEmptyView(index))
                return

            lastListIndex = mListView!!.lastVisiblePosition - mListView!!.headerViewsCount

            val member = mAdapter!!.getItem(index) as Member

            shareCode.onMemberClick(activity!!, member)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)

        }
    }

    // Returns false only for header rows. Empty-view rows and members are reported as consumed.
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val context = context!!
        try {
            val index = position - mListView!!.headerViewsCount
            if (index < 0)
                return false

            if (mAdapter!!.isEmptyView(index))
                return true

            val member = mAdapter!!.getItem(index) as Member

            shareCode.onMemberLongClick(activity!!, attachData!!.gid, member, this)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)

        }

        return true
    }

    // Removes the member from the adapter first, then from local storage along with any related
    // parents, then reloads the whole group so tab counts and the list match.
    override fun onMemberDeleteSuccess(member: Member, relateParents: List<Member>?) {
        mAdapter!!.removeData(member)
        MemberBiz.deleteMember(member)
        if (relateParents != null && !relateParents.isEmpty()) {
            MemberBiz.deleteMembers(relateParents)
        }
        doRefreshData(attachData!!)
        AppUtil.showTostMsg(activity, "删除成功。")
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val context = context!!
        // Only the newly checked button filters; the one being unchecked in the same switch is
        // ignored.
        if (isChecked) {
            try {
                val tag = buttonView.tag as MemberType
                filterByMtypeId(tag.mTypeID)
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(context, e)

            }

        }
    }

    private fun filterByMtypeId(mtypeId: Long) {
        val list = MemberBiz.getMembers(attachData, mtypeId)
        FragmentBiz.refreshDatas(activity, mAdapter, indexBar, list)
        if (mtypeId == lastMtypeId) {
            // Restores scroll only when the same type is chosen again. With 5 members and
            // lastListIndex 8, min(4, 8) selects row 4.
            val min = Math.min(list.size - 1, lastListIndex)
            mListView!!.setSelection(min)
        }
        lastMtypeId = mtypeId
    }

    companion object {

        /**
         * Labels for member actions.
         */
        internal val ACTION_MENU_DEL_MEMBER = "删除成员"
        internal val ACTION_MENU_SET_MAIN_PARENT = "设为主监护人"
        internal val ACTION_MENU_ADD_PARENT = "添加监护人"

        /**
         * Use this factory so the group is in the arguments before onCreate reads them.
         */
        fun instance(groups: Groups): ContactPersonFragment {
            val f = ContactPersonFragment()
            val args = Bundle()
            args.putParcelable("extra_data", groups)
            f.arguments = args
            return f
        }
    }
}
