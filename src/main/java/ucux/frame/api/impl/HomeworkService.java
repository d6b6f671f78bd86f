/*
 * Declares the Retrofit endpoints of the homework server, each a POST whose parameters the caller
 * has already serialized into one JSON string. Replies decode into the nested ApiResult below, not
 * the shared ucux.core ApiResult used by the other services. The form-encoded calls carry the JSON
 * in the request body. The multipart overload of appendHomeworkAsk moves it to the query string so
 * the body can hold the files.
 */
package ucux.frame.api.impl;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.homework.ExplainDetail;
import ucux.entity.homework.Homework;
import ucux.frame.api.HomeworkApi;

/**
 * Service of the homework server (HomeworkApiClient): each request sends its parameters as one
 * JSON string in the form field "data"; the reply is {"code":0,"msg":"","data":...}.
 */
public interface HomeworkService {

    @FormUrlEncoded
    @POST("homework/task/detail")
    Observable<ApiResult<Homework>> getHomeworkDetail(@Field("data") String json);

    @FormUrlEncoded
    @POST("homework/explain/detail")
    Observable<ApiResult<ExplainDetail>> getHomeworkExplain(@Field("data") String json);

    @FormUrlEncoded
    @POST("homework/task/adopt")
    Observable<ApiResult<Object>> adopt(@Field("data") String json);

    @FormUrlEncoded
    @POST("homework/task/refuse")
    Observable<ApiResult<Object>> refuse(@Field("data") String json);

    /**
     * The element type is the Reason type nested in HomeworkApi, so the reply maps onto that
     * class.
     */
    @FormUrlEncoded
    @POST("homework/feedback/reasons")
    Observable<ApiResult<List<HomeworkApi.Reason>>> getFeedbackReasons(@Field("data") String json);

    @FormUrlEncoded
    @POST("homework/task/complaint")
    Observable<ApiResult<Object>> complaintHomework(@Field("data") String json);

    /**
     * This overload and the multipart one below hit the same path and differ only in their
     * parameter types.
     */
    @FormUrlEncoded
    @POST("homework/checkpoint/ask")
    Observable<ApiResult<Object>> appendHomeworkAsk(@Field("data") String json);

    /**
     * The same request with the recorded sound files as multipart parts "sndfile".
     */
    @POST("homework/checkpoint/ask")
    Observable<ApiResult<Object>> appendHomeworkAsk(@Query("data") String json, @Body MultipartBody files);

    /**
     * The homework server's reply envelope; code 0 is success.
     */
    class ApiResult<T> {
        /**
         * code, msg and data mirror the keys of the reply object. The type of data comes from each
         * method's return type: for example Homework for getHomeworkDetail, or plain Object for
         * adopt and refuse.
         */
        private int code;
        private String msg;
        private T data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * For the Object-typed calls, the payload is returned without being mapped to a model
         * class.
         */
        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
