/*
 * Presenter for the group-detail screen. It loads cached detail from the database, refreshes it
 * from the network and dissolves a group, reporting every result back through GroupDetailView.
 * Each load builds an Rx Observable, applies apiScheduler and subscribes an ApiSubscriber whose
 * callbacks call the view. Dissolution chains a delete request with local cleanup and drives the
 * confirmation dialog through its progress and result states.
 */
package ucux.app.v4.activitys.contact.groupdetail

import rx.Observable
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.biz.ContactsBiz
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor
import ucux.app.utils.AppUtil
import ucux.biz.GroupsBeanBiz
import ucux.core.api.biz.SnsBiz
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.Groups
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.frame.biz.GroupsBiz
import ucux.frame.util.DialogUtil
import ucux.mgr.cache.AppDataCache

class GroupDetailPresenter(val view: GroupDetailView) {

    /**
     * Before querying the database, this updates isInGroup on the caller's Groups object, so the
     * caller sees the change. The membership comes from the current cached UID.
     */
    fun loadCacheData(groups: Groups) {
        val task = rx.Observable.create<GroupDetail> { t ->

            t.onStart()

            val gid = groups.gid
            val uid = AppDataCache.instance().getUID()
            val isInGroup = SnsBiz.isInGroup(gid, uid)
            groups.isInGroup = isInGroup

            val data = GroupsBiz.queryGroupDetailDB(groups)
            t.onNext(data)
            t.onCompleted()
        }
        task.apiScheduler().subscribe(createCacheSubscriber())
    }

    /**
     * Unlike the Groups overload, this variant leaves membership untouched and queries only by id.
     */
    fun loadCacheData(gid: Long) {
        val task = rx.Observable.create<GroupDetail> { t ->
            t.onStart()

            val data = GroupsBiz.queryGroupDetailDB(gid)
            t.onNext(data)
            t.onCompleted()
        }
        task.apiScheduler().subscribe(createCacheSubscriber())
    }

    /**
     * A new subscriber is built for every load, so each subscription has its own callbacks.
     */
    private fun createCacheSubscriber() = object : ApiSubscriber<GroupDetail>() {
        override fun onNext(data: GroupDetail) {
            view.renderGroupDetailCacheResult(data)
        }
    };

    fun createRefreshTask(gid: Long): Observable<GroupDetail> {
        return GroupsBiz.requestGroupDetail(gid)
    }

    /**
     * The returned Subscription lets the caller cancel a refresh that is still in flight.
     */
    fun refreshData(gid: Long): Subscription {
        return createRefreshTask(gid).apiScheduler().subscribe(object : ApiSubscriber<GroupDetail>() {
            // Both onError and onCompleted call renderGroupDetailRequestComplete, so the view
            // leaves its loading state whichever way the stream ends. On error it does so before
            // the error is shown.
            override fun onError(e: Throwable?) {
                super.onError(e)
                e?.printStackTrace()
                view.renderGroupDetailRequestComplete()
                view.showRequestError(e)
                printDebug(" onError", "GroupDetailPresenter")
            }

            override fun onCompleted() {
                super.onCompleted()
                printDebug(" onCompleted", "GroupDetailPresenter")
                view.renderGroupDetailRequestComplete()
            }

            override fun onStart() {
                super.onStart()
                printDebug(" onStart", "GroupDetailPresenter")
            }

            override fun onNext(data: GroupDetail) {
                super.onNext(data)
                printDebug(" onNext", "GroupDetailPresenter")
                view.renderGroupDetailRequestResult(data)
            }

        })
    }

    /**
     * Deletes the group on the server first, and only after that cleans up locally inside flatMap.
     */
    fun requestDissolutionGroup(groups: Groups, dialog: SweetAlertDialog) {
        SnsApi.deleteGroup(groups.gid).flatMap {
            if (GroupsBeanBiz.isSocialGroups(groups)) {
                // Social groups are left locally, then a single placeholder value is emitted so
                // onNext still fires.
                ContactsBiz.exitSocialGroup(groups.gid);Observable.just(Any())
            } else {
                // Company and school groups reload by their own gid. Other groups reload by pgid
                // instead.
                val gid = if (GroupsBeanBiz.isCompanyOrSchool(groups)) groups.gid else groups.pgid
                GroupReloadProcessor(gid).createReloadTask()
            }
        }.apiScheduler().subscribe(object : ApiSubscriber<Any>() {
            // This reuses the confirmation dialog as a progress indicator and removes its cancel
            // button while the request runs.
            override fun onStart() {
                dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
                dialog.showCancelButton(false)
                dialog.contentText = "正在处理，请稍后..."
            }

            override fun onError(e: Throwable) {
                AppUtil.toError(dialog, "处理失败,原因：${e.getFriendlyMessage()}")
            }

            // The dialog is hidden and the view is notified on each emitted value.
            override fun onNext(data: Any) {
                DialogUtil.hideDialog(dialog)
                view.dissolutionGroupSuccess()
            }
        })
    }
}
