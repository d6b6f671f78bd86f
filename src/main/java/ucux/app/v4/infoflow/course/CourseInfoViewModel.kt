/*
 * Loads one course's detail, builds an ordered unit and chapter catalogue from it, and decides
 * what a "start learning" tap does. initRequest fetches the detail, caches it, drives the loading
 * and error views, and passes a non-null result to postData, which rebuilds courseCatalogues and
 * posts it together with the detail. onTryStartLearn reads the cached learn and internal flags and
 * then plays in-app, opens a cached external URL, or calls setUserLearn and then
 * handleStartLearnResult. getPlayChapterOrDefault searches the same catalogue, so it finds
 * chapters only after postData has run.
 */
package ucux.app.v4.infoflow.course

import quateria.frame.lifecycle.SingleEvent
import quateria.frame.lifecycle.SingleLiveEvent
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import pritaria.data.TimerData
import rx.Subscription
import ucux.app.managers.uri.UriResolver
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.ui.base.BaseMultiStateViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseDetailApiModel

class CourseInfoViewModel(application: Application) : BaseMultiStateViewModel(application) {
    /**
     * Stays null until a detail arrives, and a null result resets it to null. While it is null,
     * isUserLearn and isInternal both return false.
     */
    private var courseDetailApiModeCache: CourseDetailApiModel? = null
    /**
     * Used only by onTryStartLearn for setUserLearn. It is separate from the id given to
     * initRequest and stays 0 until a caller sets it.
     */
    var courseId: Long = 0
    /**
     * Each pair holds a unit and its chapters, or null when the unit has no Chapters list. Pairs
     * are kept in ascending SNO order.
     */
    private val courseCatalogues = mutableListOf<Pair<CourseUnitData, List<CourseChapterData>?>>()

    /**开始学习事件*/
    val onStartStudyEvent = SingleEvent()

    /**是否已加入学习状态发生改变*/
    val onIsUserLearnChangedEvent = SingleLiveEvent<Boolean>()

    /**目录数据结果事件*/
    internal val onDataResultEvent = MutableLiveData<Pair<CourseDetailApiModel, List<Pair<CourseUnitData, List<CourseChapterData>?>>>>()


    /**缓存非内部课程播放的网址（10分钟）*/
    private var externalUrlCache: String? by TimerData<String>(10 * 60 * 1000L)

    /**
     * True once any detail has been cached, whatever its flags are.
     */
    fun isDataPrepared(): Boolean {
        return null != courseDetailApiModeCache
    }

    fun initRequest(id: Long): Subscription {
        return GtaApi.getCourseDetail(id).apiScheduler().subscribe(object : ApiSubscriber<CourseDetailApiModel>() {
            override fun onStart() {
                super.onStart()
                showMultiStateLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Tapping the message retries the request with the same id.
                showMultiStateText("${e.getFriendlyMessage()}\n点击重新尝试", { initRequest(id) })
            }

            override fun onNext(result: CourseDetailApiModel?) {
                super.onNext(result)
                courseDetailApiModeCache = result
                if (null == result) {
                    showMultiStateText("相关课程信息不存在\n点击重新加载", { initRequest(id) })
                } else {
                    hideMultiState()
                    postData(result)
                }
            }
        })
    }

    /**是否已加入学习
     */
    fun isUserLearn() = courseDetailApiModeCache?.IsUserLearn ?: false
    /**是否内部课程
     */
    fun isInternal() = courseDetailApiModeCache?.IsInternal ?: false

    private fun invokePlay() {
        onStartStudyEvent.postValue(Any())
    }

    private fun handleStartLearnResult(ctx: Context, result: String?) {
        // The result is stored even when it is null or empty. Such a value fails the check in
        // onTryStartLearn, so the next tap calls the API again.
        externalUrlCache = result
        // Only the first successful join flips the cached flag, fires the change event and
        // notifies the learned-course list. Later results skip this step.
        if (!isUserLearn()) {
            courseDetailApiModeCache?.IsUserLearn = true
            //处理学习状态变更消息
            onIsUserLearnChangedEvent.value = isUserLearn()
            //通知我的学习课程数据改变
            Ygxy.notifyMineLearnCourseChanged()
        }

        // An empty or null URL means the course plays in-app through onStartStudyEvent. Any other
        // value is opened through UriResolver.
        if (result.isNullOrEmpty()) {
            invokePlay()
        } else {
            UriResolver.resolver(ctx, result)
        }
    }

    fun onTryStartLearn(ctx: Context) {
        if (isUserLearn() && isInternal()) {
            //已加入学习的内部课程，直接播放
            invokePlay()
        } else {
            // The value is copied to a local because a delegated property cannot be smart-cast
            // after the null check.
            val url = externalUrlCache
            if (!url.isNullOrEmpty()) {
                //使用缓存的网址直接跳转
                UriResolver.resolver(ctx, url)
            } else {
                //加入学习并获取播放资源
                GtaApi.setUserLearn(courseId).apiScheduler()
                        .subscribe(object : ApiSubscriber<String?>() {
                            override fun onStart() {
                                super.onStart()
                                asShowLoading(ctx, "正在获取播放资源...")
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                asToErrorDialog(e)
                            }

                            override fun onNext(result: String?) {
                                super.onNext(result)
                                asHideDialog()
                                handleStartLearnResult(ctx, result)
                            }
                        }).addToComposite()
            }
        }
    }

    internal fun postData(data: CourseDetailApiModel) {
        courseCatalogues.clear()
        // A missing Units list gives an empty catalogue. Chapter indexes restart at 0 within each
        // unit.
        courseCatalogues.addAll(data.Units?.sortedBy { it.SNO }?.mapIndexed { unitIndex, unitApiModel ->
                    val unit = CourseCatalogueData.newUnit(unitApiModel.UnitID, unitApiModel.Title
                            ?: "", unitApiModel)
                    val chapterApiModels = unitApiModel.Chapters?.mapIndexed { chapterIndex, chapterApiModel ->
                        CourseCatalogueData.newInstance(chapterIndex, unitApiModel.UnitID, chapterApiModel)
                    }
                    unit to chapterApiModels
                } ?: listOf())
        // The posted list is courseCatalogues itself, so a later postData call clears and refills
        // what observers already hold.
        onDataResultEvent.postValue(data to courseCatalogues)
    }


    internal fun getPlayChapterOrDefault(id: Long): CourseChapterData? {
        // Looks for the id in every unit. If more than one unit contains it, lastOrNull makes the
        // last match win.
        var target = courseCatalogues.map { it.second?.firstOrNull { it.id == id } }.filterNotNull().lastOrNull()
        if (null == target) {
            // The fallback is the first chapter of the first unit with a non-empty list. For units
            // [null, [], [c1, c2]] the result is c1.
            target = courseCatalogues.map { unit_chapters ->
                unit_chapters.second?.let { chapters ->
                    if (chapters.isEmpty()) {
                        null
                    } else {
                        chapters.first()
                    }
                }
            }.filterNotNull().firstOrNull()
        }
        // Records the chosen chapter as current, or 0 when neither search finds one.
        courseDetailApiModeCache?.CurChapterID = target?.id ?: 0
        return target
    }
}
