package ucux.app.homework

import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.MvpView

/**
 * Every callback has an empty default, so a view overrides only what it renders.
 */
interface HomeworkMvpView : MvpView {
    fun renderHomework(homework: Homework) {}

    fun renderExplainDetail(explainDetail: ExplainDetail?) {}

    fun showSuccess(success: String) {}

    fun renderFeedbackReasons(reasonList: List<HomeworkApi.Reason>?) {}
}
