/*
 * Publishes a list of editor content items to one of several targets, picking the target-specific
 * behaviour once from sceneType through a Scene strategy. A call to upload lets the scene decide
 * whether to send the view off to pick groups or visibility, or to start publishing. Publishing
 * runs on the IO scheduler: local images and voices are uploaded first and their remote URLs and
 * sizes are written back into the same content objects, then the scene's API call sends the JSON
 * of that list. Results arrive on the main thread and drive the view's loading, error and success
 * callbacks. The setters for groups, visibility and task id must be called before upload, because
 * the scenes read those fields.
 */
package ucux.app.dns.editor

import java.io.File
import java.io.IOException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.friendlyMessage
import ucux.core.util.bitmapData
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.entity.content.fetchVoiceContents
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.DNSApi
import ucux.frame.mvp.BasePresenter
import ucux.lib.convert.toJson

class EditorPresenter(sceneType: Int) : BasePresenter<EditorView>() {
    /**
     * Chosen once in init and never replaced, so one presenter always publishes to a single kind
     * of target.
     */
    private val scene: Scene
    /**
     * An empty list means no group is chosen yet, which makes CommonScene open group selection
     * instead of publishing.
     */
    private val gids: MutableList<Long>
    /**
     * 可见性
     */
    private var visible: Int = 0
    /**
     * 子任务Id
     */
    private var taskId: Long = 0

    init {
        // Types 1 and 2 share CommonScene. Any other value, such as 0 or 5, throws, so the
        // presenter cannot be built.
        scene = when (sceneType) {
            1, 2 -> CommonScene()
            3 -> WalShowScene()
            4 -> TaskScene()
            else -> throw IllegalArgumentException("unsupported scene ")
        }
        gids = ArrayList<Long>()
    }

    fun setTargetGroups(gids: List<Long>) {
        this.gids.clear()
        this.gids.addAll(gids)
    }

    /**
     * A gid of 0 counts as no group and leaves the list empty.
     */
    fun setTargetGroup(gid: Long) {
        this.gids.clear()
        if (gid != 0L) {
            this.gids.add(gid)
        }
    }

    /**
     * The default 0 equals VISIBLE_NONE, which makes WalShowScene open the settings page instead
     * of publishing.
     */
    fun setVisible(visible: Int) {
        this.visible = visible
    }

    fun setTaskId(taskId: Long) {
        this.taskId = taskId
    }

    /**
     * Each item goes through toJson on its own, and the resulting list is then passed through
     * toJson again.
     */
    private fun toListStringJson(contentList: List<BaseContent>): String {
        return contentList.map { it.toJson() }.toJson()
    }

    /**
     * This call may only navigate, depending on the scene and on the state set through the
     * setters.
     */
    fun upload(contentList: List<BaseContent>) {
        scene.upload(contentList)
    }

    private fun uploadContentList(contentList: List<out BaseContent>) {
        // An empty list returns at once, so no loading indicator is shown and the view gets no
        // callback.
        if (contentList.isNullOrEmpty())
            return
        // flatMap holds back the scene's API call until the media uploads have written their URLs
        // into these same objects, which toListStringJson then serializes.
        val subscription = uploadImagesAndVoices(contentList).flatMap { scene.uploadTask(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any>() {
                    override fun onStart() {
                        super.onStart()
                        mvpView?.showLoading("正在发布...")
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure the loading indicator is hidden before the error message is
                        // shown.
                        mvpView?.hideLoading()
                        mvpView?.showError(e.friendlyMessage)
                    }

                    override fun onNext(topicContents: Any) {
                        // Any value emitted by the scene's API counts as success, and the value
                        // itself is ignored.
                        mvpView?.uploadSuccess()
                    }
                })
        // The subscription is kept with the presenter's other subscriptions, so it can be
        // unsubscribed along with them.
        compositeSubscription.add(subscription)
    }

    /**
     * The blocking waits below are allowed because the caller subscribes this on Schedulers.io().
     * Any exception ends the stream with onError only, and onCompleted is skipped.
     */
    private fun uploadImagesAndVoices(contentList: List<out BaseContent>): Observable<List<BaseContent>> {
        return Observable.create<List<BaseContent>> { subscriber ->
            try {
                subscriber.onStart()
                val imageList = getImageContentList(contentList)
                if (!imageList.isNullOrEmpty()) {
                    val imageMap = linkedMapOf<String, ImageContent>()
                    // first() blocks until buffer has gathered every uploaded image into one list.
                    val imageContentList = uploadImageListTask(imageList).toBlocking().first()
                    for (content in imageContentList) {
                        // Results are keyed by local path. If two items share a path, the later
                        // one wins.
                        imageMap[content.localPath] = content
                    }
                    //更新大小
                    for (content in contentList) {
                        // Video thumbnails were uploaded as temporary ImageContent copies, so
                        // their results must be copied back by localThumbUrl. If a thumbnail is
                        // missing from the map, for example because its path was empty, thumbImg
                        // becomes null and width and height become 0.
                        if (content is VideoContent) {
                            val imageContent = imageMap[content.localThumbUrl]
                            content.thumbImg = imageContent?.thumbImg
                            content.width = imageContent?.width ?: 0
                            content.height = imageContent?.height ?: 0
                        }
                    }
                }
                val voiceList = getVoiceList(contentList)
                if (!voiceList.isNullOrEmpty()) {
                    // The returned list is discarded, because each VoiceContent already had its
                    // DataUrl set in place.
                    uploadVoiceListTask(voiceList).toBlocking().first()
                }
                subscriber.onNext(contentList)
            } catch (e: Exception) {
                subscriber.onError(e)
                return@create
            }
            subscriber.onCompleted()
        }
    }


    private fun getVoiceList(contentList: List<out BaseContent>): List<VoiceContent> {
        val results = ArrayList<VoiceContent>()
        contentList.forEach {
            when (it) {
                is ImgVoiceContent -> {
                    val voiceContentList = it.fetchVoiceContents()
                    if (!voiceContentList.isNullOrEmpty()) {
                        results.addAll(voiceContentList)
                    }
                }
            }
        }
        // Only voices that have a local file and no DataUrl yet are kept, so already uploaded
        // voices are not sent again.
        return results.filter { !it.LocalPath.isNullOrEmpty() && it.DataUrl.isNullOrEmpty() }
    }

    private fun getImageContentList(contentList: List<out BaseContent>): List<ImageContent> {
        val results = ArrayList<ImageContent>()
        contentList.forEach {
            when (it) {
                is PuzzleContent ->
                    results.addAll(it.images)
                is ImgVoiceContent ->
                    results.addAll(listOf(it.image))
                is VideoContent -> {
                    // This temporary item carries only the thumbnail path. Its upload results are
                    // copied back onto the video later.
                    results.add(ImageContent().apply {
                        localPath = it.localThumbUrl
                    })
                }
                is ImageContent ->
                    results.add(it)
            }
        }
        // Items that already have a thumbImg or have no local path are skipped.
        return results.filter { !it.localPath.isNullOrEmpty() && it.thumbImg.isNullOrEmpty() }
    }


    /**
     * Each image is uploaded concurrently on IO, so results may come back in any order.
     * buffer(images.size) then emits them as one list, for example three images give one list of
     * three. Callers pass only non-empty lists, because buffer needs a positive count.
     */
    private fun uploadImageListTask(images: List<ImageContent>): Observable<List<ImageContent>> {
        return Observable.from(images)
                .flatMap { content ->
                    try {
                        // Every image is sent under the fixed name "a.jpg". An IOException is
                        // rethrown as a RuntimeException, which fails the whole stream.
                        BaseApi.uploadPictureAsync(Scence.DNSce.name,
                                        "a.jpg",
                                        content.localPath.bitmapData)
                                .map {
                                    // Results are written onto the same object that the caller's
                                    // content list holds.
                                    content.thumbImg = it.thumbUrl
                                    content.lUrl = it.url
                                    content.width = it.sWidth
                                    content.height = it.sHeight
                                    content
                                }
                                .subscribeOn(Schedulers.io())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw RuntimeException(e)
                    }
                }
                .buffer(images.size)
    }

    /**
     * Works like the image upload: voices are uploaded concurrently and collected into one list,
     * and each one's DataUrl is set in place.
     */
    private fun uploadVoiceListTask(voices: List<VoiceContent>): Observable<List<VoiceContent>> {
        return Observable.from(voices)
                .flatMap { content ->
                    BaseApi.uploadVoiceAsync(Scence.DNSce.name,
                                    content.FileName, File(content.LocalPath))
                            .map {
                                content.DataUrl = it.url
                                content
                            }
                            .subscribeOn(Schedulers.io())
                }
                .buffer(voices.size)
    }

    /**
     * upload decides whether to publish or to navigate first. uploadTask builds the API call that
     * runs after the media upload.
     */
    interface Scene {
        fun uploadTask(contentList: List<out BaseContent>): Observable<*>

        fun upload(contentList: List<out BaseContent>)
    }

    private inner class CommonScene : Scene {

        override fun uploadTask(contentList: List<out BaseContent>): Observable<*> {
            return DNSApi.addTopic(toListStringJson(contentList), gids)
        }

        override fun upload(contentList: List<out BaseContent>) {
            // With no group chosen, the view opens group selection with multi-choice enabled.
            if (gids.isEmpty()) {
                mvpView?.jumpToSelectGroupsPage(contentList, true)
            } else {
                uploadContentList(contentList)
            }
        }
    }

    private inner class WalShowScene : Scene {

        override fun uploadTask(contentList: List<out BaseContent>): Observable<*> {
            return DNSApi.addShow(toListStringJson(contentList), gids, visible)
        }

        override fun upload(contentList: List<out BaseContent>) {
            // With no visibility chosen, the view opens the settings page instead.
            if (visible == VISIBLE_NONE) {
                mvpView?.jumpToEditSettingPage(contentList)
            } else {
                uploadContentList(contentList)
            }
        }
    }


    /**
     * Always publishes straight away, committing to taskId, which stays 0 if setTaskId was never
     * called.
     */
    private inner class TaskScene : Scene {
        override fun upload(contentList: List<out BaseContent>) {
            uploadContentList(contentList)
        }

        override fun uploadTask(contentList: List<out BaseContent>): Observable<*> {
            return DNSApi.commitSubTaskTopic(toListStringJson(contentList), taskId)
        }
    }


    companion object {
        /**
         * VISIBLE_NONE means no visibility has been chosen yet.
         */
        const val VISIBLE_NONE = 0
        const val VISIBLE_FRIEND = 1
        const val VISIBLE_PERSONAL = 2
    }
}
