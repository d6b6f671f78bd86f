/*
 * The contacts tab, built on BaseContactListFragment: getDataList supplies the rows from the
 * contact business layer, and initViews sets up the title bar and item clicks. The back button is
 * hidden when the fragment sits in the home activity; otherwise it finishes the host activity.
 * initViews registers for EVENT_UPDATE_CONTACT on the event bus and onDestroy unregisters. Such an
 * event asks the base class to refresh through tryRefreshData.
 */
package ucux.app.activitys.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import org.simple.eventbus.Subscriber
import ucux.app.v4.activitys.common.menudisplay.ContactMoreMenuActivity
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.biz.GroupsBeanBiz
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.UserFriend
import ucux.frame.util.AppUtil
import ucux.impl.IContactBook
import ucux.mdl.contact.ContactSupport
import ucux.mdl.contact.content.ContactEvent
import ucux.mdl.contact.model.AppMenuContactWrapper

/**
 * The contacts tab: the contact menus, then the user's organisations and groups, then friends.
 */
class ContactFragment : BaseContactListFragment<Any?>(), AdapterView.OnItemClickListener {

    private val menuProcessor by lazy { MenuActProcessor() }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        super.initViews(rootView, savedInstanceState)
        navTitle.text = "通讯录"
        if (TabUtil.isAttachToHomeActivity(this)) {
            // INVISIBLE rather than GONE keeps the button's space in the bar.
            navBack.visibility = View.INVISIBLE
        } else {
            navBack.setOnClickListener { activity?.finish() }
        }
        navMore.setImageResource(ucux.app.R.drawable.ic_more)
        navMore.setOnClickListener { startActivity(Intent(requireContext(), ContactMoreMenuActivity::class.java)) }
        mListView.setOnItemClickListener(this)
        ucux.app.utils.AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ucux.app.utils.AppUtil.unregistEventBus(this)
    }

    /** A group made or left, friends or groups reloaded: the list is made again (now, or on the next resume). */
    @Subscriber(tag = ContactEvent.EVENT_UPDATE_CONTACT)
    fun onContactUpdated(flag: Int) {
        tryRefreshData(null)
    }

    override fun getDataList(attachData: Any?): List<IContactBook> {
        return ContactSupport.contactBiz.getContactHomeDataList()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            // Positions include the list's header views, so their count is subtracted first. A tap
            // on a header gives a negative index and is ignored, as is a tap on the adapter's
            // empty row.
            val index = position - mListView.headerViewsCount
            if (index < 0 || mAdapter.isEmptyView(index)) return
            // Rows of other types do nothing. Social groups open their member list for a result
            // under REQUEST_CODE_PERSON_LIST; other groups open their sub-group list.
            when (val item = mAdapter.getItem(index)) {
                is AppMenuContactWrapper -> menuProcessor.process(requireActivity(), item.menu.ActType, item.menu.Url)
                is Groups -> if (GroupsBeanBiz.isSocialGroups(item)) {
                    ContactIntent.runContactPersonListActivity(requireActivity(), item, REQUEST_CODE_PERSON_LIST)
                } else {
                    ContactIntent.runContactGroupListActivity(requireActivity(), item)
                }
                is UserFriend -> ContactDetailMgr.runUserfriendDetailActy(requireActivity(), item.fid, item.fuid, item.mainName)
            }
        } catch (e: Exception) {
            // Any exception while opening a row is shown as a message instead of escaping the
            // click handler.
            AppUtil.showExceptionMsg(activity, e)
        }
    }

    companion object {
        private const val REQUEST_CODE_PERSON_LIST = 0x301
    }
}
