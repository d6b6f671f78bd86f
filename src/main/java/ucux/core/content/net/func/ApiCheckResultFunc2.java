/*
 * An RxJava function that runs an ApiResult through the inherited checkResult and emits the
 * checked ApiResult itself, unlike ApiCheckResultFunc, which maps it to getData(); it keeps a
 * token-invalid listener.
 */
package ucux.core.content.net.func;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.OnTokenInvalidListener;

/**
 * Checks the result of the api request and passes the whole result on.
 */
public class ApiCheckResultFunc2<T> extends ApiCheckBase<T>
        implements Func1<ApiResult<T>, Observable<ApiResult<T>>> {

    OnTokenInvalidListener mListener;

    public ApiCheckResultFunc2() {
        // The no-arg form falls back to ApiConfig.RET_DEF_HANDLER as the listener.
        this(ApiConfig.RET_DEF_HANDLER);
    }

    public ApiCheckResultFunc2(OnTokenInvalidListener listener) {
        mListener = listener;
    }

    @Override
    public Observable<ApiResult<T>> call(ApiResult<T> result) {
        // Returns the checked observable unchanged, so subscribers receive the whole result, not
        // just its data.
        return checkResult(result);
    }
}
