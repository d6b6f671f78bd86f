/*
 * Loads one tab's info flow from PublicApi, maps the response to InfoFlowUIData and delivers it to
 * the view. Each call returns a new Subscription that the caller must keep or cancel.
 */
package ucux.app.v4.infoflow

import rx.Subscription
import ucux.app.v4.infoflow.template.BaseTemplate
import ucux.app.v4.infoflow.viewmodel.toBaseTempleVM
import ucux.core.app.toColorInt
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.PublicApi
import ucux.frame.api.base.ApiSubscriber

class InfoFlowPresenter constructor(val tabId: Long, val view: InfoFlowView) {

    fun getInfoFlow(): Subscription =
            PublicApi.getInfoFlow(tabId).map {
                // A null Flows gives an empty list; mapNotNull drops templates whose view model is
                // null. BackColor is converted with -1 as the fallback.
                InfoFlowUIData(it.Title, it.RightIcon, it.RightAction, it.BackColor.toColorInt(-1), it.Flows?.mapNotNull {
                    BaseTemplate.parseToTemple(it).toBaseTempleVM()
                } ?: emptyList())
            }.apiScheduler().subscribe(object : ApiSubscriber<InfoFlowUIData>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)

                    view.renderInfoFlowRequestError(e)
                }

                override fun onNext(result: InfoFlowUIData) {
                    super.onNext(result)

                    // The title bar is rendered before the items, so the background and navigation
                    // are set before the list.
                    view.renderInfoFlowTitleBar(result)

                    view.renderInfoFlowRequestSuccess(result.items)
                }

                override fun onStart() {
                    super.onStart()

                    view.renderInfoFlowRequestLoading()
                }
            })
}
