/*
 * Loads the task tree for a group and task on an IO thread and delivers the results on the main
 * thread to the attached view. The view gets showLoading on subscribe, renderTaskTree for each
 * emitted list, and hideLoading on completion or error. A failure also shows a friendly message.
 */
package ucux.app.dns.tree

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.entity.dns.TaskTreeDetail
import ucux.frame.api.DNSApi
import ucux.frame.mvp.BasePresenter

class TreePresenter: BasePresenter<TreeMvpView>() {

    fun getTaskTreeDetailTree(gid: Long,taskId: Long) {
        val subscription = DNSApi.getTaskTreeDetailTree(gid, taskId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<List<TaskTreeDetail>>() {
                override fun onCompleted() {
                    mvpView?.hideLoading()
                }

                override fun onStart() {
                    mvpView?.showLoading("")
                }

                override fun onNext(t: List<TaskTreeDetail>) {
                    mvpView?.renderTaskTree(t)
                }

                override fun onError(e: Throwable) {
                    mvpView?.hideLoading()
                    mvpView?.showError(e.getFriendlyMessage())
                }

            })

        // Kept in the presenter's composite subscription alongside any earlier loads.
        compositeSubscription.add(subscription)
    }

}
