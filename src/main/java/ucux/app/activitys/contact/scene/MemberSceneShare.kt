/*
 * Reacts to taps and long-presses on contact members. A tap opens the member's detail screen. A
 * long-press builds an action sheet from the caller's manager status and the member's type (12 or
 * 13), then sends the picked entry to delete, set main guardian or add guardian. Deleting asks for
 * confirmation and reuses that dialog as the progress indicator while the removal call runs, then
 * reports to the ContactMemberSceneView. Setting the main guardian calls the server, then rewrites
 * the matching local member rows before broadcasting a member-list update for the group.
 */
package ucux.app.activitys.contact.scene

import andme.core.AMCore
import quateria.core.content.startSafely
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.activitys.contact.AddGuardianParent
import ucux.app.activitys.contact.ContactPersonFragment
import ucux.app.biz.ContactsBiz
import ucux.app.biz.MemberBiz
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.arch.content.AlertBuilder
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.DialogUtil
import ucux.lib.convert.toJson
import ucux.mdl.contact.content.ContactEvent
import ucux.mgr.db.DBManager
import ucux.frame.util.AppUtil as FrameAppUtil

class MemberSceneShare {

    fun onMemberClick(ctx: Context, member: Member) {
        ContactDetailMgr.runMemberDetailActy(ctx, member.gid, member.uid, member.mid)
    }

    fun onMemberLongClick(ctx: FragmentActivity, gid: Long, member: Member, view: ContactMemberSceneView) {

        val options = mutableListOf<String>()
        // Manager status is read once here and reused for the delete entry and both guardian
        // entries.
        val isManager = ContactsBiz.isGroupManager(gid)
        //群管理员删除
        if (isManager)
            options.add(ContactPersonFragment.ACTION_MENU_DEL_MEMBER)
        //移除当前家长,设家长为主监护人
        if (member.mTypeID.toInt() == 12) {
            // Type 12 members get the set-main-parent entry for managers or when hasSameChild
            // holds, and type 13 members get add-parent for managers or when isMemberParent holds.
            // For example, a non-manager long-pressing a type 12 member with no shared child ends
            // up with no options.
            if (isManager || ContactsBiz.hasSameChild(member))
                options.add(ContactPersonFragment.ACTION_MENU_SET_MAIN_PARENT)
        } else if (member.mTypeID.toInt() == 13) {
            if (isManager || ContactsBiz.isMemberParent(member))
                options.add(ContactPersonFragment.ACTION_MENU_ADD_PARENT)
        }
        // With no options, no sheet is shown at all.
        if (options.size <= 0) return

        // The array keeps the same order as the sheet, so `which` maps back to a label. Labels are
        // matched by value because their positions shift with the options added.
        val items = options.toTypedArray()
        val builder = AlertBuilder.buildActionSheet(ctx, *items) { dialog, which ->
            val item = items[which]
            if (ContactPersonFragment.ACTION_MENU_DEL_MEMBER == item) {
                deleteMember(ctx, gid, member, view)
            } else if (ContactPersonFragment.ACTION_MENU_SET_MAIN_PARENT == item) {
                setMainGuardianParent(ctx, member)
            } else if (ContactPersonFragment.ACTION_MENU_ADD_PARENT == item) {
                addGuardianParent(ctx, member)
            }
        }
        builder.show()
    }

    fun deleteMember(ctx: FragmentActivity, gid: Long, member: Member, view: ContactMemberSceneView) {
        // Manager status is checked again because this public method can be reached without going
        // through the sheet. Non-managers get no feedback.
        if (!ContactsBiz.isGroupManager(gid))
            return
        val relateParents: List<Member>?//关联的家长列表
        val confirmMessage = if (member.mTypeID.toInt() == 13) {
            // Only type 13 members look up linked parents. A non-empty list switches to the
            // warning that parents are deleted too, and the same list is handed to the view on
            // success. Other types pass null.
            relateParents = MemberBiz.getParentMembers(member.gid, member.mid)
            if (relateParents != null && !relateParents.isEmpty()) {
                String.format("学生'%s'已关联家长,删除将会一并删除家长资料，是否确定此操作？", member.name)
            } else {
                String.format("确定删除成员'%s'？", member.name)
            }
        } else {
            relateParents = null
            String.format("确定删除成员'%s'？", member.name)
        }
        // The confirm button hands its own dialog to delMemberAsync, which turns it into the
        // progress and error display.
        AlertBuilder.buildAlert(ctx, confirmMessage,
                negative = "取消" to null,
                positive = "确定" to { dialog: SweetAlertDialog ->
                    delMemberAsync(ctx, gid, dialog, member, relateParents, view)
                },
                cancelable = true)
    }

    private fun delMemberAsync(ctx: Context, gid: Long, dialog: SweetAlertDialog, member: Member, relateParents: List<Member>?, view: ContactMemberSceneView) {
        // The catch only covers exceptions thrown while building or subscribing to the request.
        // Request failures arrive in onError.
        try {
            SnsApi.removeGroupMembers(gid, member.mid)
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<Any>() {
                        override fun onStart() {
                            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
                            dialog.setConfirmText("正在处理请稍后...")
                        }

                        override fun onNext(result: Any) {
                            // The view is told first so the list changes even before the dialog
                            // closes.
                            view.onMemberDeleteSuccess(member, relateParents)
                            DialogUtil.hideDialog(dialog)
                        }

                        override fun onError(e: Throwable) {
                            AppUtil.toError(dialog, e)
                        }
                    })
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }
    }

    /**
     * 设置主监护人
     */
    internal fun setMainGuardianParent(ctx: Context, member: Member) {
        // The map step writes the server's reply to the local database before the result reaches
        // the subscriber.
        SnsApi.setMainGuardianParentAsync(member.gid, member.mid)
                .map<List<Member>?> { mems ->
                    val daoSession = DBManager.instance().daoSession
                    val memDao = daoSession.memberDao
                    // When childMID is positive, every stored member of this group with the same
                    // ChildMID is deleted, then the returned members are inserted. This swaps out
                    // stale guardian rows. When childMID is 0 or less, nothing is deleted, and a
                    // null or empty reply inserts nothing.
                    if (member.childMID > 0) {
                        memDao.queryBuilder()
                                .where(MemberDao.Properties.GID.eq(member.gid), MemberDao.Properties.ChildMID.eq(member.childMID))
                                .buildDelete().executeDeleteWithoutDetachingEntities()
                    }

                    if (mems != null && mems.size > 0) {
                        memDao.insertOrReplaceInTx(mems)
                    }
                    // The list is passed on unchanged, and onNext ignores it.
                    mems
                }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onStart() {
                        asShowLoading(ctx, "正在处理,请稍后...")
                    }

                    override fun onNext(result: Any) {
                        asHideDialog()
                        // Listeners reload from the database that the map step has just updated.
                        ContactEvent.notifyContactMemberListUpdated(member.gid)
                        FrameAppUtil.showToast(ctx, "设置成功.")
                    }

                    override fun onError(e: Throwable) {
                        asToErrorDialog(e)
                        FrameAppUtil.toError(dialog, e)
                    }
                })
    }

    /**
     * 添加监护人
     */
    internal fun addGuardianParent(ctx: Context, member: Member) {
        // The member travels as JSON under "extra_data" for the add-guardian screen to read.
        val intent = Intent(ctx, AddGuardianParent::class.java)
                .putExtra("extra_data", member.toJson())
        intent.startSafely(ctx)
    }
}
