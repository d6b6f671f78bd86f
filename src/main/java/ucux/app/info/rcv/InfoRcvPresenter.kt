/*
 * Drives an InfoRcvView through two network calls: loading the members of an info item, and
 * sending a reminder. Each call is scheduled with apiScheduler. On start the view shows loading.
 * On success it renders or alerts, then hides loading. Failures go to showRequestError.
 */
package ucux.app.info.rcv

import ucux.app.biz.InfoBiz
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.sd.InfoReceiveMember
import ucux.frame.api.InfoApi
import ucux.frame.api.base.ApiSubscriber

class InfoRcvPresenter(val view: InfoRcvView) {

    /**
     * Expression body, so this returns whatever subscribe returns; on success the list is rendered
     * before the loading indicator is hidden.
     */
    fun requestRcvMembers(gid: Long, infoId: Long) = InfoBiz.getInfoRecMbrs(gid, infoId).apiScheduler()
            .subscribe(object : ApiSubscriber<List<InfoReceiveMember>>() {
                override fun onError(e: Throwable) {
                    view.showRequestError(e)
                }

                override fun onNext(result: List<InfoReceiveMember>) {
                    view.renderInfoRcv(result)
                    view.hideRequestLoading()
                }

                override fun onStart() {
                    view.showRequestLoading("正在获取数据，请稍后...")
                }
            })

    /**
     * Returns Unit, so unlike requestRcvMembers the subscription is not handed back to the caller.
     */
    fun requestAlert(infoID: Long, rmdType: Int, optType: Int) {
        InfoApi.remindRecMbrs(infoID, rmdType, optType).apiScheduler()
                .subscribe(object : ApiSubscriber<String>() {
                    override fun onNext(result: String?) {
                        view.hideRequestLoading()
                        // A null result reaches the view as an empty string.
                        view.alertMessage(result ?: "")
                    }

                    override fun onError(e: Throwable) {
                        view.showRequestError(e)
                    }

                    override fun onStart() {
                        view.showRequestLoading("正在请求，请稍后...")
                    }

                })
    }
}
