/*
 * Loads the user's interest categories and saves the chosen ids, driving the view's loading,
 * content and error states. request() clears the auto-show flag once data arrives. Its subscriber
 * shows the multi-state loading on start, renders the list and then hides the state on success,
 * and on failure shows a retry text that starts request() again. saveRequest() shows a blocking
 * loading message, hides it before reporting success, and passes any error to showRequestError.
 * Both methods return the Subscription, which the caller holds.
 */
package ucux.mdl.personal.ui.interest

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.model.UserInterestCatg

class UserInterestSelectPresenter(val view: UserInterestSelectView) {

    fun request(): Subscription {
        // The flag is cleared inside map, so only a successful load clears it. A failed load
        // leaves it set.
        return UserApi.getUserInterestes().map {
            //用户兴趣选择界面加载成功，设置不用再自动展示本界面
            UserInterestSelectFragment.autoShowFlag = false
            it
        }.apiScheduler().subscribe(object : ApiSubscriber<List<UserInterestCatg>>() {
            override fun onStart() {
                super.onStart()
                view.showMultiStateLoading()
            }

            override fun onNext(result: List<UserInterestCatg>) {
                super.onNext(result)
                view.renderLoadResult(result)
                view.hideMultiState()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Tapping the text calls request() again. The Subscription returned by that call
                // is not kept here.
                view.showMultiStateText("获取数据失败，点击重试\n${e.getFriendlyMessage()}") {
                    request()
                }
            }
        })
    }

    fun saveRequest(ids: List<Long>): Subscription {
        return UserApi.saveUserInterestes(ids).apiScheduler().subscribe(object : ApiSubscriber<Any>() {
            override fun onStart() {
                super.onStart()
                view.showRequestLoading("正在处理，请稍后...")
            }

            override fun onNext(t: Any) {
                super.onNext(t)
                // The loading message is hidden before renderSaveSuccess runs, so the success
                // handling starts with no dialog on screen.
                view.hideRequestLoading()
                view.renderSaveSuccess()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.showRequestError(e)
            }
        })
    }
}
