package ucux.core.content.net.func;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.OnTokenInvalidListener;

/**
 * ApiCheckResultFunc is used to check the result of the api request,
 * and convert the result to the data value.
 * 
 * @param <T>
 */
public class ApiCheckResultFunc<T> extends ApiCheckBase<T>
        implements Func1<ApiResult<T>, Observable<T>> {

    OnTokenInvalidListener mListener;

    public ApiCheckResultFunc() {
        // Callers that pass no listener get the shared ApiConfig.RET_DEF_HANDLER.
        this(ApiConfig.RET_DEF_HANDLER);
    }

    public ApiCheckResultFunc(OnTokenInvalidListener listener) {
        mListener = listener;
    }

    @Override
    public Observable<T> call(ApiResult<T> result) {
        // getData runs only for results that checkResult emits; anything it rejects never reaches
        // this map.
        return checkResult(result).map(new Func1<ApiResult<T>, T>() {
            @Override
            public T call(ApiResult<T> result) {
                return result.getData();
            }
        });
    }
}
