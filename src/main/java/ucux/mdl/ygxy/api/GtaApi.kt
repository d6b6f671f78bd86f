/*
 * Wraps the remote service supplied by ApiProvider for courses, learning records, the personal
 * page and forum posts, and exposes each call as an RxJava Observable. Most course and learning
 * calls send a path segment from getPath and the "v3" version. Forum calls send only "v3". Each
 * raw service result is unwrapped by toDataResultOb. The AsVM variants re-map forum pages into
 * ForumVMShell wrappers. Calls that change data notify Ygxy inside doOnNext, so listeners hear
 * about a change only when a result is emitted.
 */
package ucux.mdl.ygxy.api

import rx.Observable
import ucux.core.api.checkResult
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.toDataResultOb
import ucux.frame.network.ApiProvider
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseDetailApiModel
import ucux.mdl.ygxy.model.CourseFilter
import ucux.mdl.ygxy.model.CoursePageFilter
import ucux.mdl.ygxy.model.CourseRate1
import ucux.mdl.ygxy.model.CourseSeries
import ucux.mdl.ygxy.model.CourseSeriesDetail
import ucux.mdl.ygxy.model.EnterpriseGrow
import ucux.pb.PageViewModel

object GtaApi : ApiProvider<GtaApiService>(GtaApiService::class.java) {

    /**
     * Lowercases the app's English name from the platform configs and swaps "ygxy" for "gta". For
     * example, "YGXY" becomes "ygxy" and then "gta", while "Abc" is sent as "abc".
     */
    private fun getPath(): String {
        val enName = CoreApp.instance().pfConfigs.appEnName.toLowerCase()
        return if (enName == "ygxy") "gta" else enName
    }

    /**
     * 初始化ZQRead用户
     */
    fun initZQReadUser(): Observable<Any> {
        // The Rx form unwraps the response data into an Observable, while initZQReadUser2 below is
        // the coroutine form.
        return service.initZQReadUser(getPath()).toDataResultOb()
    }

    /**
     * Returns the checked ApiResult itself rather than unwrapped data, and needs a coroutine scope
     * to call.
     */
    suspend fun initZQReadUser2(): ApiResult<Any> {
        return service.initZQReadUser2(getPath()).checkResult()
    }

    /**
     * 企业学习成长
     */
    fun getEnterpriseGrowth(): Observable<EnterpriseGrow> {
        return service.getEnterpriseGrowth(getPath(), "v3", isAppCmd = true).toDataResultOb()
    }

    /**
     * 学习历程
     */
    fun getUserLearns(pageSize: Int, pageIndex: Int): Observable<PageViewModel<CourseRate1>> {
        return service.getUserLearns(getPath(), "v3", pageSize, pageIndex, true).toDataResultOb()
    }

    /**
     * 删除学习课程
     */
    fun delUserLearns(id: Long): Observable<Any> {
        // The server takes a list of ids, so the single id is wrapped in a one-element list.
        return service.delUserLearns(getPath(), "v3", listOf(id))
                .toDataResultOb().doOnNext {
                    // Runs only when a result is emitted, so a failed delete does not notify
                    // anyone.
                    Ygxy.notifyDeleteMineLearnCourse(id)
                }
    }

    /**
     * 课程列表\专栏列表
     */
    fun getCourseSeries(id: Long): Observable<CourseSeries> {
        return service.getCourseSeries(getPath(), "v3", id = id).toDataResultOb()
    }

    /**
     * 专栏详情
     */
    fun getCourseSeriesDetail(id: String, type: String): Observable<CourseSeriesDetail> {
        return service.getCourseSeriesDetail(getPath(), "v3", id, type, isAppCmd = true).toDataResultOb()
    }

    /**
     * 专栏课程列表
     */
    fun getPageSeriesCourses(id: Long, pageSize: Int, pageIndex: Int): Observable<PageViewModel<Course>> {
        return service.getPageSeriesCourses(getPath(), "v3", id, pageSize, pageIndex, isAppCmd = true).toDataResultOb()
    }

    /**
     * 获取课程筛选条件列表
     */
    fun getCourseFilters(): Observable<List<CourseFilter>> {
        return service.getCourseFilters(getPath(), "v3").toDataResultOb()
    }

    /**
     * 根据课程筛选条件获取课程
     */
    fun getCoursesByFilters(pageSize: Int, pageIndex: Int, filters: List<CourseFilter>?): Observable<PageViewModel<Course>> {
        // The paging values and filters go in one CoursePageFilter body, and a null filters list
        // is passed through as is.
        return service.getCoursesByFilters(getPath(), "v3", CoursePageFilter(
                PageSize = pageSize,
                PageIndex = pageIndex,
                Filters = filters
        )).toDataResultOb()
    }

    fun getCoursesByText(text: String, pageSize: Int, pageIndex: Int): Observable<PageViewModel<Course>> {
        return service.getCoursesByText(getPath(), "v3", text, pageSize, pageIndex, isAppCmd = true).toDataResultOb()
    }

    /**
     * 课程详情
     */
    fun getCourseDetail(id: Long): Observable<CourseDetailApiModel> {
        // Unlike most course calls, this one passes no "v3" version argument, and neither does
        // setUserLearn.
        return service.getCourseDetail(getPath(), id).toDataResultOb()
    }

    /**
     * 设置课程学过
     */
    fun setUserLearn(id: Long): Observable<String> {
        return service.setUserLearn(getPath(), id).toDataResultOb()
    }

    /**
     * 个人主页
     */
    fun getMine(): Observable<GtaMine> {
        return service.getMine(getPath(), "v3", isAppCmd = true).toDataResultOb()
    }

    /**
     * 我的关注
     */
    fun getUserFollowForums(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        // Forum endpoints take no getPath segment, only the version.
        return service.getUserFollowForums("v3", pageSize = pageSize, pageIndex = pageIndex).toDataResultOb()
    }

    /**
     * Builds a ForumVM-typed page from the Forum page and replaces its list with ForumVMShell
     * wrappers, one per Forum. A null list stays null. The other AsVM page methods follow the same
     * pattern.
     */
    fun getUserFollowForumsAsVM(pageSize: Int, pageIndex: Int): Observable<PageViewModel<ForumVM>> {
        return getUserFollowForums(pageSize, pageIndex).map { m ->
            m.cloneAs<ForumVM>().apply {
                this.viewModelList = m.viewModelList?.map { ForumVMShell(it) }
            }
        }
    }

    /**
     * 我回复的
     */
    fun getUserReplies(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        return service.getUserReplies("v3", pageSize = pageSize, pageIndex = pageIndex).toDataResultOb()
    }

    fun getUserRepliesAsVM(pageSize: Int, pageIndex: Int): Observable<PageViewModel<ForumVM>> {
        return getUserReplies(pageSize, pageIndex).map { m ->
            m.cloneAs<ForumVM>().apply {
                this.viewModelList = m.viewModelList?.map { ForumVMShell(it) }
            }
        }
    }

    /**
     * 删除帖子或回帖
     */
    fun delForumOrReply(id: Long): Observable<Any> {
        // The delete notification carries only the id, whether that id was a post or a reply.
        return service.delForumOrReply("v3", id = id).toDataResultOb()
                .doOnNext { Ygxy.notifyDeleteMineForum(id = id) }
    }

    /**
     * 我发布的
     */
    fun getUserPublishForums(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        return service.getUserPublishForums("v3", pageSize = pageSize, pageIndex = pageIndex).toDataResultOb()
    }

    fun getUserPublishForumsAsVM(pageSize: Int, pageIndex: Int): Observable<PageViewModel<ForumVM>> {
        return getUserPublishForums(pageSize, pageIndex).map { m ->
            m.cloneAs<ForumVM>().apply {
                this.viewModelList = m.viewModelList?.map { ForumVMShell(it) }
            }
        }
    }

    /**
     * 获取帖子列表
     */
    fun getForums(pageSize: Int, pageIndex: Int, module: Int): Observable<PageViewModel<Forum>> {
        return service.getForums("v3", pageSize = pageSize, pageIndex = pageIndex, module = module).toDataResultOb()
    }

    fun getForumsAsVM(pageSize: Int, pageIndex: Int, module: Int): Observable<PageViewModel<ForumVM>> {
        return getForums(pageSize, pageIndex, module).map { m ->
            m.cloneAs<ForumVM>().apply {
                this.viewModelList = m.viewModelList?.map { ForumVMShell(it) }
            }
        }
    }

    /**
     * 创建/更新帖子或回帖
     */
    fun addForumOrReply(body: Forum): Observable<Forum> {
        // The it?.apply guard skips the notification when the emitted Forum is null, so listeners
        // never receive null data.
        return service.addForumOrReply("v3", body = body).toDataResultOb()
                .doOnNext { it?.apply { Ygxy.notifyAddForumOrReply(data = this) } }
    }

    /**
     * 获取回复信息
     * @param cursor 0:当前Id /1:下一个 /2:上一个
     */
    fun getReply(id: Long, cursor: Int): Observable<ForumReply> {
        // The cursor picks which reply the server returns relative to id: 0 returns that reply, 1
        // the next one and 2 the previous one. The three helpers below fix these values.
        return service.getReply("v3", id = id, cursor = cursor).toDataResultOb()
    }

    /**
     * 获取回复信息---上一个
     */
    fun getReplyPrevious(id: Long): Observable<ForumReply> {
        // Cursor 2 asks for the reply before id.
        return getReply(id, 2)
    }

    /**
     * 获取回复信息---下一个
     */
    fun getReplyNext(id: Long): Observable<ForumReply> {
        // Cursor 1 asks for the reply after id.
        return getReply(id, 1)
    }

    /**
     * 获取回复信息---当前
     */
    fun getReplyCurrent(id: Long): Observable<ForumReply> {
        // Cursor 0 asks for the reply with this id.
        return getReply(id, 0)
    }

    /**
     * 公开查看评论列表
     */
    fun getForumReplies(forumID: Long, pageSize: Int, minID: Long): Observable<List<Forum>> {
        // This call pages by minID rather than by pageIndex, and it returns a plain list with no
        // page metadata.
        return service.getForumReplies("v3", forumID = forumID, pageSize = pageSize, minID = minID).toDataResultOb()
    }

    fun getForumRepliesAsVM(forumID: Long, pageSize: Int, minID: Long): Observable<List<ForumVM>?> {
        // Wraps each Forum in a ForumVMShell, and a null list maps to null, which is why the
        // return type is nullable.
        return getForumReplies(forumID, pageSize, minID).map { m ->
            m?.map { ForumVMShell(it) }
        }
    }

    /**
     * 获取帖子
     */
    fun getForum(id: Long): Observable<Forum> {
        return service.getForum("v3", id = id).toDataResultOb()
    }

    /**
     * 关注、取消关注
     */
    fun setUserFollow(id: Long, isFollow: Boolean): Observable<Any> {
        // The notification sends only the id, not isFollow, so the same event fires for both
        // follow and unfollow.
        return service.setUserFollow("v3", id = id, isFollow = isFollow).toDataResultOb()
                .doOnNext { Ygxy.notifyToggleMineFocus(id) }
    }
}
