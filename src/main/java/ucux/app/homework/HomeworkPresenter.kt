package ucux.app.homework

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.BasePresenter

/**
 * Each request runs on the io scheduler and delivers on the main thread; its subscription is added
 * to compositeSubscription.
 */
class HomeworkPresenter : BasePresenter<HomeworkMvpView>() {

    /**
     * Set true after a successful complaint with reasons or an appended ask; nothing here sets it
     * back to false.
     */
    private var complainted = false

    fun getHomeworkDetail(taskId: Long) {
        checkViewAttached()

        mvpView?.showLoading("作业加载中...")
        val subscription = HomeworkApi
                .getHomeworkDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Homework?>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    // Loading is hidden on the first result. A null homework is dropped without
                    // rendering.
                    override fun onNext(homework: Homework?) {
                        mvpView?.hideLoading()
                        homework?.let {
                            mvpView?.renderHomework(homework)
                        }
                    }
                })

        compositeSubscription.add(subscription)
    }

    fun getHomeworkExplainList(pointId: Long) {
        checkViewAttached()

        mvpView?.showLoading("加载中...")
        val subscription = HomeworkApi
                .getHomeworkExplain(pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ExplainDetail?>() {
                    // Here loading is hidden on completion rather than per item, and a null detail
                    // is passed to the view as is.
                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onNext(explainDetail: ExplainDetail?) {
                        mvpView?.renderExplainDetail(explainDetail)
                    }
                })

        compositeSubscription.add(subscription)
    }

    /**
     * Shows no loading message of its own. After the adoption succeeds the detail is fetched
     * again, so the view renders the updated homework; a failure in either call reaches onError.
     */
    fun adoptHomework(taskid: Long, satisfaction: Float, comment: String, vote: Int) {
        checkViewAttached()
        val subscription = HomeworkApi
                .adoptHomework(taskid, satisfaction, comment, vote)
                .flatMap { HomeworkApi.getHomeworkDetail(taskid) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Homework?>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onNext(homework: Homework?) {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("采纳成功")
                        homework?.let {
                            mvpView?.renderHomework(homework)
                        }
                    }
                })

        compositeSubscription.add(subscription)
    }

    /**
     * Same sequence as adoption: submit, then reload the detail so the view shows the new state.
     */
    fun refuseHomework(taskid: Long, comment: String) {
        checkViewAttached()

        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi
                .refuseHomework(taskid, comment)
                .flatMap { HomeworkApi.getHomeworkDetail(taskid) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Homework?>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onNext(homework: Homework?) {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                        homework?.let {
                            mvpView?.renderHomework(homework)
                        }
                    }
                })

        compositeSubscription.add(subscription)
    }

    fun getFeedbackReasons() {
        checkViewAttached()

        // Shows the loading indicator with an empty message; it is hidden on completion or error.
        mvpView?.showLoading("")
        val subscription = HomeworkApi
                .getFeedbackReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<HomeworkApi.Reason>?>() {
                    override fun onNext(reasons: List<HomeworkApi.Reason>?) {
                        mvpView?.renderFeedbackReasons(reasons)
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }
                })

        compositeSubscription.add(subscription)
    }

    fun isComplainted(): Boolean {
        return complainted
    }

    /**
     * This overload sends the chosen reasons, marks the presenter as complained and only reports
     * success; the homework is not reloaded.
     */
    fun complaintHomework(complaint_type: Int, checkpointId: Long, taskId: Long, reasons: List<HomeworkApi.Reason>) {
        checkViewAttached()

        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi
                .complaintHomework(complaint_type, checkpointId, taskId, reasons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(r: Any?) {
                        complainted = true
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onCompleted() {

                    }
                })

        compositeSubscription.add(subscription)
    }

    /**
     * This overload takes the checkpoint ids as one string and reloads the homework detail after
     * submitting, so the view re-renders.
     */
    fun complaintHomework(complaint_type: Int, checkpointIds: String, taskId: Long) {
        checkViewAttached()

        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi
                .complaintHomework(complaint_type, checkpointIds, taskId)
                .flatMap { HomeworkApi.getHomeworkDetail(taskId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Homework?>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onNext(homework: Homework?) {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                        homework?.let {
                            mvpView?.renderHomework(homework)
                        }
                    }
                })

        compositeSubscription.add(subscription)
    }

    /**
     * After the ask is appended, the explanation of the same checkpoint is fetched again and
     * rendered; this also marks the presenter as complained.
     */
    fun appendHomeworkAsk(checkpointId: Long, explainList: List<Explain>) {
        checkViewAttached()

        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi.appendHomeworkAsk(checkpointId, explainList)
                .flatMap { HomeworkApi.getHomeworkExplain(checkpointId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ExplainDetail?>() {
                    override fun onNext(detail: ExplainDetail?) {
                        complainted = true
                        mvpView?.hideLoading()
                        mvpView?.renderExplainDetail(detail)
                    }

                    override fun onError(e: Throwable) {
                        mvpView?.hideLoading()
                        mvpView?.showError(e.getFriendlyMessage())
                    }

                    override fun onCompleted() {
                    }

                })

        compositeSubscription.add(subscription)

    }

    /**
     * Values passed as complaint_type to the complaint requests.
     */
    companion object {
        const val COMPLAINT_TYPE_YES = 1
        const val COMPLAINT_TYPE_ERROR = 2
    }
}
