/*
 * Joins and leaves groups through SnsApi, then refreshes local group data. Both join methods pass
 * a Boolean Observable to request. request shows a loading dialog and updates its text on the main
 * thread when the result is true, then on the io scheduler runs a GroupReloadProcessor reload
 * task. The dialog goes to JoinCallBack on success and is switched to an error state on failure.
 * exitGroup instead hands the built chain back to the caller to subscribe.
 */
package ucux.app.contact.addmanager.presenter

import android.content.Context
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.biz.ContactsBiz
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toLoading
import ucux.biz.GroupsBeanBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber

class GroupJoinPresenter(val ctx: Context) {

    interface JoinCallBack {
        fun onJoinGroupSuccess(dialog: SweetAlertDialog, isJoin: Boolean)
        fun onJoinGroupError(e: Throwable?)
    }

    interface ExitCallBack {
        fun onGroupExitSuccess()
    }

    fun joinGroupByCode(code: String, groups: Groups, member: Member, callback: JoinCallBack) {
        var observable = SnsApi.joinGroupByCode(groups.gid, code, member)
                .map { true }
        request(groups, observable, callback)
    }

    fun joinGroup(groups: Groups, member: Member, callback: JoinCallBack) {
        // The server's Boolean passes through unchanged; false skips the reload and reaches
        // onJoinGroupSuccess with isJoin false.
        var observable = SnsApi.joinGroup(groups.gid, member)
        request(groups, observable, callback)
    }

    private fun request(groups: Groups, observable: Observable<Boolean>, callback: JoinCallBack) {
        var dialog = AlertBuilder.buildLoadingAlert(ctx, "正在处理,请稍后...", true)
        var process = observable.observeOn(AndroidSchedulers.mainThread())
                .map {
                    if (it) {
                        dialog.setContentText("加入成功，正在同步数据...")
                    }
                    it
                }.observeOn(Schedulers.io())
                .flatMap {
                    if (it) {
                        // Company or school groups reload by their parent pgid, and all other
                        // groups by their own gid.
                        var id = if (GroupsBeanBiz.isCompanyOrSchool(groups)) groups.pgid else groups.gid
                        GroupReloadProcessor(id).createReloadTask()
                    } else {
                        Observable.just(it)
                    }
                }

        apiScheduler(process)
                .subscribe(object : ApiSubscriber<Boolean>() {
                    override fun onNext(t: Boolean) {
                        callback.onJoinGroupSuccess(dialog, t)
                    }

                    override fun onError(e: Throwable?) {
                        dialog.toError(e)
                        callback.onJoinGroupError(e)
                    }

                })
    }


    fun exitGroup(dialog: SweetAlertDialog, groups: Groups): Observable<Any> {
        dialog.toLoading("正在退出，请稍后...")
        return SnsApi.exitGroup(groups.gid)
                .map {
                    // Social groups are also removed locally. The resulting flag is ignored by
                    // flatMap, which reloads for every group type.
                    if (GroupsBeanBiz.isSocialGroups(groups)) {
                        ContactsBiz.exitSocialGroup(groups.gid)
                        false
                    } else {
                        true
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    dialog.setContentText("退出成功，正在刷新本地数据。")
                    if (GroupsBeanBiz.isCompanyOrSchool(groups)) {
                        apiScheduler(GroupReloadProcessor(groups.pgid).createReloadTask())
                    } else {
                        apiScheduler(GroupReloadProcessor(groups.gid).createReloadTask())
                    }
                }
    }


    companion object {

        /**
         * 是否开放申请
         */
        @JvmStatic
        fun canJoin(groups: Groups): Boolean {
            return groups.joinBySelf || groups.jMode == 1 || groups.jMode == 2 || groups.jMode == 4
        }

        @JvmStatic
        fun transformJModeForJoin(groups: Groups): Int {
            // A group with joinBySelf true and jMode 3 reports 1, a mode that canJoin also
            // accepts.
            if (groups.joinBySelf) {
                return 1
            }
            return groups.jMode
        }
    }
}
