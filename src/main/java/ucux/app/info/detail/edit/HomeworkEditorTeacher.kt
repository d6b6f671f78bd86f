/*
 * Provides the teacher-side homework editor for one receiver's homework. Picked images go into the
 * editor's adapter, and submitting uploads the contents and saves them as a homework rectify
 * record. When the receiver is not the logged-in user, the constructor loads that receiver's
 * feedback and stores its images in the shared audioPicConfig, which the image editor reads to
 * offer an extra pick menu. Submitting first turns the source contents into one ListContent and
 * then posts it, while a loading dialog reports success or the error.
 */
package ucux.app.info.detail.edit

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ucux.app.R
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.info.InfoApi
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.app.sns.editor.BaseEditor
import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.app.sns.editor.tab.Tab
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toSuccess
import ucux.core.content.net.base.ApiResult
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache

class HomeworkEditorTeacher(override val editorCtx: HomeworkEditorContext
                            , infoId: Long
                            , gid: Long
                            , val rvUid: Long) : HomeworkEditor(editorCtx, infoId, gid) {

    /**
     * The image editor and createAudioPicConfig share this one instance. The init block fills its
     * specified picture fields later, so the extra menu appears only after the feedback request
     * has succeeded.
     */
    private val audioPicConfig = AudioPicExtConfig().apply {
        enablePhotoTag = true
    }

    override val imageEditorDelegate: Lazy<BaseEditor<List<ImageContent>>> = lazy {
        HomeworkTeacherImageEditor(audioPicConfig, editorCtx).setOnResultCallback {
            adapter?.run {
                // Several images become one grid item, while a single image is added as it is. For
                // example, three picked images produce one grid content and one picked image
                // produces one image content. Either way the list scrolls to the new position
                // after the delay.
                if (it.size > 1) {
                    scrollToPosition(addGridImageContent(ContentSupport.newGridImageContent(it)),
                            SCROLL_TO_NEW_POSITION_DELAY)
                } else {
                    scrollToPosition(addImageContents(it), SCROLL_TO_NEW_POSITION_DELAY)
                }
            }
        }
    }

    override fun createAudioPicConfig() = audioPicConfig

    init {
        // Images from the student's feedback are offered as an extra pick source
        if (!isUnited()) {
            // Property initializers and init blocks run in declaration order, so audioPicConfig
            // already exists here.
            InfoApi.getHomeworkFeedback(infoId, gid, rvUid)
                    .map {
                        // Null data, or content that is not a ListContent, yields an empty list.
                        // The image editor then keeps its default choice menu.
                        it.data?.run {
                            ((BaseContent.toRealContent(ContType, Cont) as? ListContent)
                                    ?.contBeans
                                    ?: emptyList())
                                    .run(EditorPresenter::fetchImageContentsOnly)
                        } ?: arrayListOf<ImageContent>()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        audioPicConfig.apply {
                            specifiedPicContents = it
                            specifiedPicMenu = "从作业中选择"
                        }
                    }, {
                    })
        }
    }

    private val supportTabs = listOf(
            Tab(5, R.drawable.ic_sns_editor_tab_image_voice, "语音图片"),
            Tab(1, R.drawable.ic_sns_editor_tab_image, "照片")
    )

    /**
     * The maximum matches the two entries in supportTabs.
     */
    override fun getMaxMainTabCount() = supportTabs.size

    override fun fetchMainEditorTabs() = supportTabs

    /**
     * True when the receiver is the logged-in user. This skips the feedback load and is passed on
     * to saveHomeworkRectify.
     */
    private fun isUnited(): Boolean {
        return rvUid == AppDataCache.instance().uid
    }

    private fun createHomeworkRectifyDetlAM(content: ListContent): HomeworkRectifyDetlAM {
        return HomeworkRectifyDetlAM().apply {
            InfoID = infoId
            GID = gid
            RvUID = rvUid
            Cont = content.toJson()
            ContType = content.type
        }
    }

    override fun uploadContent(sourceContents: List<BaseContent>) {
        Observable.create<ListContent> {
            // The upload task is waited on synchronously inside the create block, which runs on
            // the io scheduler. Its result is wrapped into a single ListContent for flatMap to
            // save.
            EditorPresenter.createUploadImageAndVoiceTask(sourceContents, sceneName)
                    .toBlocking()
                    .first()
                    .run(ContentSupport::newListContent)
                    .run(it::onNext)
            it.onComplete()
        }.flatMap {
            InfoApi.saveHomeworkRectify(isUnited(), createHomeworkRectifyDetlAM(it))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResult<HomeworkRectifyDetlAM>> {

                    // The dialog is built with the observer object and shown in onSubscribe. A
                    // success turns it into a confirm prompt, and an error turns it into an error
                    // display.
                    val _dialog = AlertBuilder.buildLoadingAlert(editorCtx.getCtx(), "正在提交，请稍后...")

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        _dialog.show()
                    }

                    override fun onNext(t: ApiResult<HomeworkRectifyDetlAM>) {
                        // The editor context learns of the success only when the user taps the
                        // confirm button, which also dismisses a still-showing dialog.
                        _dialog.toSuccess("已提交", false, "确定" to {
                            if (it.isShowing) {
                                it.dismiss()
                            }

                            editorCtx.onContentUploadSuccess()
                        })
                    }

                    override fun onError(e: Throwable) {
                        _dialog.toError(e)
                    }
                })
    }

    /**
     * Null means no tabs beyond supportTabs.
     */
    override fun fetchMoreEditorTabs(): List<Tab>? = null

    override fun execVoiceClick(view: View?) {

    }

    override fun execImageClick() {
        super.execImageClick()
    }
}
