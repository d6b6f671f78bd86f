/*
 * Student homework editor that submits the edited contents as a feedback entry. uploadContent
 * works on an IO thread. It first uploads images and voice through EditorPresenter under the
 * Homework scene and wraps the result in a ListContent. It then converts that to a
 * HomeworkFeedbackDetlAM and saves it through InfoApi. The outcome is shown on the main thread in
 * a loading alert. Only an image tab is offered.
 */
package ucux.app.info.detail.edit

import android.view.View
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ucux.app.R
import ucux.app.info.InfoApi
import ucux.app.info.model.HomeworkFeedbackDetlAM
import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.app.sns.editor.tab.Tab
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toSuccess
import ucux.core.content.net.base.ApiResult
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ListContent
import ucux.lib.convert.toJson

class HomeworkEditorStudent(override val editorCtx: HomeworkEditorContext,
                            infoId: Long,
                            gid: Long) : HomeworkEditor(editorCtx, infoId, gid) {

    private fun createHomeworkFeedbackDetlAM(content: ListContent): HomeworkFeedbackDetlAM {
        val am = HomeworkFeedbackDetlAM()
        am.InfoID = infoId
        am.GID = gid
        // The whole list content is stored as JSON in Cont, with its type in ContType.
        val jsonRichContent = content.toJson()
        am.Cont = jsonRichContent
        am.ContType = content.type
        return am
    }

    override fun uploadContent(sourceContents: List<BaseContent>) {
        val observable = Observable.create(ObservableOnSubscribe<ListContent> {
            // Blocking is acceptable here because subscribeOn runs this create body on
            // Schedulers.io(). An exception thrown while waiting is passed by Observable.create to
            // onError.
            val contents = EditorPresenter.createUploadImageAndVoiceTask(sourceContents, sceneName).toBlocking().first()
            it.onNext(ContentSupport.newListContent(contents))
            it.onComplete()
        }).flatMap { InfoApi.saveHomeworkFeedback(createHomeworkFeedbackDetlAM(it)) }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .apply {
                    // Built on the calling thread and shown from onSubscribe as soon as subscribe
                    // is called, before any network work.
                    val loadingAlert = AlertBuilder.buildLoadingAlert(editorCtx.getCtx(), "正在提交，请稍后...")
                    subscribe(object : Observer<ApiResult<HomeworkFeedbackDetlAM>> {
                        override fun onSubscribe(d: Disposable) {
                            loadingAlert.show()
                        }

                        override fun onNext(t: ApiResult<HomeworkFeedbackDetlAM>) {
                            // The page closes only when the user presses the success alert's
                            // button, not when the request returns. The ApiResult body itself is
                            // not inspected.
                            loadingAlert.toSuccess("提交成功",false,
                                    "确定" to {
                                        if (it.isShowing) it.dismiss()
                                        editorCtx.onContentUploadSuccess()
                                    })
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                           // Upload and save failures both end here; isSendSuccess stays false, so
                           // leaving afterwards still asks for confirmation.
                           loadingAlert.toError(e)
                        }
                    })
                }
    }

    private val imageTab = Tab(1, R.drawable.ic_sns_editor_tab_image, "照片")

    /**
     * With one main tab allowed and no more tabs, the student sees only the image tab, and voice
     * clicks are ignored.
     */
    override fun getMaxMainTabCount(): Int {
        return 1
    }

    override fun fetchMainEditorTabs(): List<Tab> {
        return listOf(imageTab)
    }

    override fun fetchMoreEditorTabs(): List<Tab>? {
        return null
    }

    override fun execVoiceClick(view: View?) {}



}
