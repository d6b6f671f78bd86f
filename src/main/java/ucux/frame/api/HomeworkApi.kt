/*
 * Wraps the homework endpoints of HomeworkService as RxJava Observables. Each public method calls
 * checkService first, wraps its arguments in a nested body class, serializes that with toJson and
 * calls the matching service method. Every response goes through the nested ApiCheckResultFunc,
 * which turns code 0 into data and any other code into an error. A follow-up ask switches to a
 * multipart request when local sound files exist.
 */
package ucux.frame.api

import android.text.TextUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import rx.functions.Func1
import ucux.arch.exception.UxException
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.impl.HomeworkService
import ucux.frame.network.HomeworkApiClient
import ucux.lib.convert.toJson

object HomeworkApi {

    var service: HomeworkService? = null

    /**
     * Builds the Retrofit service from HomeworkApiClient only while it is null, and the lock keeps
     * two first callers from each creating one.
     */
    @Synchronized
    private fun checkService() {
        if (service == null) {
            service = HomeworkApiClient.getInstance().getRetrofit().create(HomeworkService::class.java!!)
        }
    }

    /**
     * 获取作业详情
     * @param taskId 作业的id
     * *
     * @return 作业详情对象
     */
    fun getHomeworkDetail(taskId: Long): Observable<Homework> {
        checkService()
        return service!!.getHomeworkDetail(toJson(TaskId(taskId))).flatMap(
                ApiCheckResultFunc<Homework>())
    }

    /**
     * 获取作业讲解
     * @param pointId
     * *
     * @return 返回讲解信息
     */
    fun getHomeworkExplain(pointId: Long): Observable<ExplainDetail> {
        checkService()
        return service!!.getHomeworkExplain(toJson(PointId(pointId))).flatMap(ApiCheckResultFunc<ExplainDetail>())
    }

    /**
     * 学生采纳
     * @param taskid    作业ID
     * *
     * @param satisfaction 满意度分数0-5
     * *
     * @param comment   评语
     * *
     * @param vote 是否点赞
     * *
     * @return 学生采纳成功使用
     */
    fun adoptHomework(taskid: Long, satisfaction: Float, comment: String, vote: Int): Observable<Any> {
        checkService()
        return service!!.adopt(toJson(Adopt(taskid, satisfaction, comment, vote))).flatMap(ApiCheckResultFunc<Any>())
    }

    /**
     * 学生没有采纳
     * @param taskid  作业ID
     * *
     * @param comment 评语
     * *
     * @return 学生没有采纳
     */
    fun refuseHomework(taskid: Long, comment: String): Observable<Any> {
        checkService()
        return service!!.refuse(toJson(Refuse(taskid, comment))).flatMap(ApiCheckResultFunc<Any>())
    }

    /**
     * 获取反馈原因类型
     * @return 获取反馈原因类型
     */
    fun getFeedbackReasons(): Observable<List<Reason>> {
        checkService()
        // This call takes no parameters, so the body is toJson of a bare Any() instance with no
        // fields.
        return service!!.getFeedbackReasons(toJson(Any())).flatMap(ApiCheckResultFunc<List<Reason>>())
    }

    /**
     * 申诉
     * @param complaint_type    反馈类型0:自己点评作业,1:帮同学点评  int
     * *
     * @param checkpointId      点评作业ID（自己点评作业） int
     * *
     * @param taskId            被点评作业ID int
     * *
     * @param reasons           申诉原因 array
     * *
     * @return 申诉
     */
    fun complaintHomework(complaint_type: Int, checkpointId: Long, taskId: Long, reasons: List<Reason>): Observable<Any> {
        checkService()
        // Positional arguments fill Complain in order, so the numeric checkpointid and reasons are
        // set and the comma-separated checkpointids stays null.
        val complain = Complain(complaint_type, checkpointId, null, taskId, reasons)
        return service!!.complaintHomework(toJson(complain)).flatMap(ApiCheckResultFunc<Any>())
    }


    /**
     * 申诉
     * @param complaint_type 反馈类型0:自己点评作业,1:帮同学点评　int
     * *
     * @param checkpointId 点评作业ID（帮同学点评多个用逗号分隔） string
     * *
     * @param taskId 被点评作业ID int
     * *
     */
    fun complaintHomework(complaint_type: Int, checkpointId: String, taskId: Long): Observable<Any> {
        checkService()
        // This overload fills checkpointids instead, for example "12,15" for two classmates'
        // reviews, and leaves checkpointid and reasons null.
        val complain = Complain(complaint_type, null, checkpointId, taskId)
        return service!!.complaintHomework(toJson(complain)).flatMap(ApiCheckResultFunc<Any>())
    }

    /**
     * 追问
     * @param checkpointid 点评ID int
     * *
     * @param explainList 讲解数组 body
     * *
     * @return 追问
     */
    fun appendHomeworkAsk(checkpointid: Long, explainList: List<Explain>): Observable<Any> {
        checkService()
        val askJson = toJson(Ask(checkpointid, explainList))
        //本地文件
        val files = explainList.filter { !TextUtils.isEmpty(it.sndLocalpath) && File(it.sndLocalpath!!).exists()}.map { File(it.sndLocalpath!!) }

        // Files come only from explains whose sndLocalpath is non-empty and exists on disk. With
        // one explain pointing to an existing file and one with an empty path, one file is sent.
        // With none, the JSON-only overload is used.
        return if (files.isEmpty())
            service!!.appendHomeworkAsk(askJson).flatMap(ApiCheckResultFunc<Any>())
        else
            service!!.appendHomeworkAsk(askJson, filesToMultipartBody(files)).flatMap(ApiCheckResultFunc<Any>())
    }

    /**
     * Every file goes under the same form field name, sndfile, so the fields repeat, and each part
     * is typed multipart/form-data rather than by its own file type.
     */
    private fun filesToMultipartBody(files: List<File>): MultipartBody {
        val builder = MultipartBody.Builder()
        for (file in files) {
            builder.addFormDataPart("sndfile", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
        }
        builder.setType(MultipartBody.FORM)
        return builder.build()
    }


    /**
     * For code 0 it emits data as a single item. Any other code, such as 1, emits a UxException
     * carrying msg, so callers see the failure in onError.
     */
    class ApiCheckResultFunc<T> : Func1<HomeworkService.ApiResult<T>, Observable<T>> {
        override fun call(apiResult: HomeworkService.ApiResult<T>): Observable<T> {
            return if (apiResult.code == 0) Observable.just(apiResult.data) else Observable.error(UxException(apiResult.msg))
        }
    }

    class TaskId(var taskid: Long)

    class PointId(var pointid: Long) {

    }

    class Adopt(var taskid: Long, var satisfaction: Float, var comment: String, var vote: Int)

    class Refuse(var taskid: Long, var comment: String)

    class Ask(var checkpointid: Long, var explainlist: List<Explain>)

    /**
     * toString returns content, which the no-arg constructor leaves unset, so content must be
     * assigned before the object is shown as text.
     */
    class Reason {
        lateinit var content: String
        var type: Int = 0

        override fun toString(): String {
            return content
        }

        constructor(content: String, type: Int) {
            this.content = content
            this.type = type
        }

        constructor() {
        }

    }

    /**
     * Each complaintHomework overload fills only the fields it needs, and the rest keep their null
     * defaults.
     */
    class Complain(var complaint_type: Int, var checkpointid: Long? = null, var checkpointids: String? = null, var taskid: Long, var reasons: List<Reason>? = null)

}
