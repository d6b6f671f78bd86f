package ucux.app.v4.activitys.contact.groupdetail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.activitys.contact.ContactIntent
import ucux.app.biz.ContactsBiz
import ucux.app.contact.GroupSpecialMemeberListActivity
import ucux.app.contact.addmanager.JoinSchoolGroupCommitActivity
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.app.utils.AppUtil
import ucux.frame.util.DialogUtil

/**
 * A group's card: its display rows, and the join, leave and dissolve buttons the server allows.
 * Opened with the group ("extra_data") or only its ID ("EXTRA_PRIMARY").
 */
class GroupDetailActivity : BaseActivityWithSkin(), GroupDetailView, GroupDetailBottomActionListener {

    private val presenter = GroupDetailPresenter(this)
    private lateinit var actionProcessor: GroupDetailBottomActionProcessor
    private var adapter: GroupDisplayAdapter? = null
    private var groups: Groups? = null
    private var gid: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_group_detail)
            applyThemeColorStatusBar()
            findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { finish() }
            findViewById<TextView>(ucux.bl.R.id.navTitle).text = "群资料"
            actionProcessor = GroupDetailBottomActionProcessor(this, this)
            findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)

            groups = intent.getParcelableExtra("extra_data")
            gid = groups?.gid ?: intent.getLongExtra("EXTRA_PRIMARY", 0L)
            val g = groups
            if (g != null) presenter.loadCacheData(g) else presenter.loadCacheData(gid)
            addSubscription(presenter.refreshData(gid))
        } catch (e: Exception) {
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun render(data: GroupDetail) {
        val group = data.Group ?: return
        groups = group
        findViewById<TextView>(R.id.group_name).text = group.name
        ImageLoader.loadProfile(group.pic, findViewById<ImageView>(R.id.group_pic))
        val displays = data.GroupDisplay ?: mutableListOf()
        GroupDisplayBiz.completeGroupDisplay(ContactsBiz.isGroupManager(group), group, displays)
        val current = adapter
        if (current == null) {
            adapter = GroupDisplayAdapter(group, this) { onDisplayClick(it) }.also {
                findViewById<RecyclerView>(R.id.recycler).adapter = it
                it.refreshDatas(group, displays)
            }
        } else {
            current.refreshDatas(group, displays)
        }
        actionProcessor.bindData(data.GroupButtons)
    }

    private fun onDisplayClick(display: GroupDisplay) {
        val group = groups ?: return
        when {
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_MEMBERS ->
                ContactIntent.runContactPersonListActivity(this, group, REQUEST_CODE_MEMBERS)
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_ADMINS ->
                startActivity(specialMembers(group, GroupSpecialMemeberListActivity.TYPE_ADMIN_MEMEBER))
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_SENDINFO ->
                startActivity(specialMembers(group, GroupSpecialMemeberListActivity.TYPE_GROUP_CAN_SEND_INFO_MEMEBER))
            !display.Action.isNullOrEmpty() -> CoreApp.instance().funcDelegate.resolveUrl(this, display.Action)
        }
    }

    private fun specialMembers(group: Groups, type: Int) = Intent(this, GroupSpecialMemeberListActivity::class.java)
            .putExtra("extra_data", group as Parcelable).putExtra("extra_type", type)

    override fun renderGroupDetailCacheResult(data: GroupDetail) = render(data)

    override fun renderGroupDetailRequestResult(data: GroupDetail) = render(data)

    override fun renderGroupDetailRequestComplete() {
        hideRequestLoading()
    }

    override fun dissolutionGroupSuccess() {
        finish()
    }

    override fun processExitAction(uxAlert: SweetAlertDialog) {
        val group = groups ?: return
        addSubscription(GroupJoinPresenter(this).exitGroup(uxAlert, group).subscribe(object : ApiSubscriber<Any>() {
            override fun onError(e: Throwable?) {
                AppUtil.toError(uxAlert, e)
            }

            override fun onNext(t: Any) {
                DialogUtil.hideDialog(uxAlert)
                finish()
            }
        }))
    }

    override fun processDissolutionAction(uxAlert: SweetAlertDialog) {
        groups?.let { presenter.requestDissolutionGroup(it, uxAlert) }
    }

    override fun processJoinAction() {
        val group = groups ?: return
        val intent = Intent(this, JoinSchoolGroupCommitActivity::class.java)
        intent.putExtra("extra_data", group as Parcelable)
        intent.putExtra("extra_type", GroupJoinPresenter.transformJModeForJoin(group))
        startActivity(intent)
    }

    companion object {
        private const val REQUEST_CODE_MEMBERS = 0x31
    }
}
