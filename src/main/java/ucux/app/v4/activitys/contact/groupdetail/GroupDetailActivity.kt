/*
 * Shows one group's detail card and lets the user edit, join, leave or dissolve the group. The ID
 * comes from the passed group or the EXTRA_PRIMARY extra. The presenter loads the cached detail
 * first and then fetches it again by that ID, and both results reach render. render keeps the
 * newest group in groups, fills the display list and hands the server's buttons to
 * actionProcessor. Tapping a row opens another screen or, for editable fields, starts a picker
 * whose result comes back through onActivityResult into updateGroup, which posts the changed group
 * and fetches the detail again. The bottom buttons call back into processJoinAction,
 * processExitAction and processDissolutionAction.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.activitys.QRCodeCardActivity
import ucux.app.activitys.contact.ContactIntent
import ucux.app.biz.ContactsBiz
import ucux.app.contact.GroupSpecialMemeberListActivity
import ucux.app.contact.addmanager.JoinSchoolGroupCommitActivity
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.GroupJMode
import ucux.entity.relation.contact.Groups
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.frame.manager.uri.VCardBiz
import ucux.frame.util.DialogUtil
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject

/**
 * A group's card: its display rows, and the join, leave and dissolve buttons the server allows.
 * Opened with the group ("extra_data") or only its ID ("EXTRA_PRIMARY").
 */
class GroupDetailActivity : BaseActivityWithSkin(), GroupDetailView, GroupDetailBottomActionListener {

    private val presenter = GroupDetailPresenter(this)
    private lateinit var actionProcessor: GroupDetailBottomActionProcessor
    private var adapter: GroupDisplayAdapter? = null
    /**
     * The last group known: the one passed in, then replaced by each rendered detail. Every row
     * click and bottom action reads it and does nothing while it is null.
     */
    private var groups: Groups? = null
    /**
     * The ID used for every refresh; it is 0 when neither extra is present.
     */
    private var gid: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception while building the screen goes to screenLoadError instead of escaping
        // onCreate.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_group_detail)
            applyThemeColorStatusBar()
            findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { finish() }
            findViewById<TextView>(ucux.bl.R.id.navTitle).text = "群资料"
            // This must be set before the first render, because render calls bindData on this
            // lateinit field.
            actionProcessor = GroupDetailBottomActionProcessor(this, this)
            findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)

            groups = intent.getParcelableExtra("extra_data")
            // A passed group's gid wins over EXTRA_PRIMARY. For example, with only
            // EXTRA_PRIMARY=42, gid is 42 and the cache is loaded by that ID.
            gid = groups?.gid ?: intent.getLongExtra("EXTRA_PRIMARY", 0L)
            val g = groups
            if (g != null) presenter.loadCacheData(g) else presenter.loadCacheData(gid)
            // The network refresh always goes by gid, even when a whole group was passed in.
            addSubscription(presenter.refreshData(gid))
        } catch (e: Exception) {
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun render(data: GroupDetail) {
        // A detail without a group changes nothing, and that includes the bottom buttons.
        val group = data.Group ?: return
        groups = group
        findViewById<TextView>(R.id.group_name).text = group.name
        ImageLoader.loadProfile(group.pic, findViewById<ImageView>(R.id.group_pic))
        // A missing display list becomes an empty mutable list, so completeGroupDisplay still gets
        // a list to work on.
        val displays = data.GroupDisplay ?: mutableListOf()
        GroupDisplayBiz.completeGroupDisplay(ContactsBiz.isGroupManager(group), group, displays)
        val current = adapter
        // The adapter is made once, on the first render; later renders only refresh its data.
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
        // The member, admin and send-info rows open even when the row is not clickable. The
        // !enableClick branch comes after them, so it only blocks the editing rows and the Action
        // link below. A null key matches no named row and falls through to the Action check.
        when {
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_MEMBERS ->
                ContactIntent.runContactPersonListActivity(this, group, REQUEST_CODE_MEMBERS)
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_ADMINS ->
                startActivity(specialMembers(group, GroupSpecialMemeberListActivity.TYPE_ADMIN_MEMBER))
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_SENDINFO ->
                startActivity(specialMembers(group, GroupSpecialMemeberListActivity.TYPE_GROUP_CAN_SEND_INFO_MEMBER))
            !display.enableClick -> return
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_NAME ->
                IntentUtil.runGetStringActy(this, REQUEST_CODE_NAME, "群名称", "群名称", "请输入群名称", group.name, false, "确定")
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_AREA -> IntentUtil.runSelectRegionActy(this, REQUEST_CODE_AREA)
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_DESC ->
                IntentUtil.runChangeMultiStrActy(this, REQUEST_CODE_DESC, "群简介", group.desc, 200)
            // The allowed join modes are fetched before the picker opens, and the group's current
            // mode and invite code are passed along with them.
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_JMODE ->
                addSubscription(SnsApi.getJoinGroupMode(group.gid).apiScheduler().subscribe(object : ApiSubscriber<List<GroupJMode>>() {
                    override fun onNext(modes: List<GroupJMode>) = startActivityForResult(
                            GroupJoinTypeActivity.newIntent(this@GroupDetailActivity, modes, group.jMode, group.inCode), REQUEST_CODE_JMODE)
                }))
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_QRCODE || display.key?.toUpperCase() == GroupDisplayBiz.DGK_H5QRCODE ->
                startActivity(QRCodeCardActivity.newIntent(this, VCardBiz.getGroupVCard(group),
                        VCardBiz.genBottomPrompt(VCardBiz.TYPE_CONTACT_GROUP, group.name)))
            // This toggles recommend on the posted copy and saves it at once, with no picker.
            display.key?.toUpperCase() == GroupDisplayBiz.DGK_RECOMMEND -> updateGroup { recommend = !recommend }
            // Any other clickable row that has an Action gets that link resolved by the app.
            !display.Action.isNullOrEmpty() -> CoreApp.instance().funcDelegate.resolveUrl(this, display.Action)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one with no data, changes nothing. REQUEST_CODE_MEMBERS has no
        // branch here, so the member list's result is ignored.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_NAME -> updateGroup { name = data.getStringExtra("extra_string") }
            // The region ID becomes 0 when the extra is missing.
            REQUEST_CODE_AREA -> updateGroup { rid = data.getLongExtra("extra_data", 0); rName = data.getStringExtra("extra_string2") }
            REQUEST_CODE_DESC -> updateGroup { desc = data.getStringExtra("extra_string") }
            // A missing mode extra keeps the current jMode; for example, jMode 2 stays 2.
            REQUEST_CODE_JMODE -> updateGroup { jMode = data.getIntExtra("extra_data", jMode); inCode = data.getStringExtra("extra_string") }
        }
    }

    /** Saves a copy of the group with the change through updateGroup, then reloads the card and the stored group. */
    private fun updateGroup(change: Groups.() -> Unit) {
        // With no group loaded there is nothing to post, and no loading dialog is shown.
        val post = groups?.toJson()?.toObject(Groups::class.java)?.apply(change) ?: return
        val dialog = AppUtil.showLoading(this, "正在提交，请稍后...")
        addSubscription(SnsApi.updateGroup(post).apiScheduler().subscribe(object : ApiSubscriber<Groups>() {
            override fun onError(e: Throwable?) {
                AppUtil.toError(dialog, e)
                // On failure the error is shown on the loading dialog, and the detail is still
                // fetched again by gid.
                addSubscription(presenter.refreshData(gid))
            }

            override fun onNext(t: Groups?) {
                DialogUtil.hideDialog(dialog)
                // After a save the detail is fetched again rather than the returned group being
                // rendered.
                addSubscription(presenter.refreshData(gid))
            }
        }))
    }

    private fun specialMembers(group: Groups, type: Int) = Intent(this, GroupSpecialMemeberListActivity::class.java)
            .putExtra("extra_data", group).putExtra("extra_type", type)

    /**
     * The cached and the fetched detail both go through render, so whichever arrives last is what
     * shows.
     */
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
        // GroupJoinPresenter gets the open confirm dialog. On success the dialog is hidden and
        // this screen closes; on failure the error is shown on that dialog.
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
        intent.putExtra("extra_data", group)
        // The join screen gets the group and its join mode as transformJModeForJoin converts it.
        intent.putExtra("extra_type", GroupJoinPresenter.transformJModeForJoin(group))
        startActivity(intent)
    }

    companion object {
        /**
         * These distinct codes tell apart the results arriving in onActivityResult.
         */
        private const val REQUEST_CODE_MEMBERS = 0x31
        private const val REQUEST_CODE_NAME = 0x32
        private const val REQUEST_CODE_AREA = 0x33
        private const val REQUEST_CODE_DESC = 0x34
        private const val REQUEST_CODE_JMODE = 0x35
    }
}
