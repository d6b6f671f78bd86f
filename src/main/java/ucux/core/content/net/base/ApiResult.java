package ucux.core.content.net.base;

/**
 * The envelope of every API response: {"ret":0,"errCode":0,"msg":"","infoMsg":"","data":...}.
 * ret is one of {@link RetCode}; errCode details ret 7 (7001 choose a member, 7002 service pack).
 */
public class ApiResult<T> {

    private int ret;
    private int errCode;
    private String msg;
    private String infoMsg;
    // Named apart from getData() so that Kotlin's result.data reads the getter, not this field.
    @com.google.gson.annotations.SerializedName("data")
    private T mData;

    public ApiResult() {
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    /**
     * A result with the codes and messages of src and no data.
     */
    public static <T> ApiResult<T> create(ApiResult<?> src) {
        ApiResult<T> result = new ApiResult<>();
        result.ret = src.ret;
        result.errCode = src.errCode;
        result.msg = src.msg;
        result.infoMsg = src.infoMsg;
        return result;
    }

    public static <T> ApiResult<T> ok(T data) {
        ApiResult<T> result = new ApiResult<>();
        result.ret = RetCode.SUCCESS;
        result.mData = data;
        return result;
    }

    public static <T> ApiResult<T> error(String msg) {
        return error(RetCode.ERR_USER_OPERATION, msg);
    }

    public static <T> ApiResult<T> error(int ret, String msg) {
        ApiResult<T> result = new ApiResult<>();
        result.ret = ret;
        result.msg = msg;
        return result;
    }
}
