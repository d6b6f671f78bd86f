/*
 * Fits an RxJava 2 flatMap step: apply passes each ApiResult to ApiCheckBase's checkResult2 and
 * returns the ObservableSource it builds. The no-argument constructor uses
 * ApiConfig.RET_DEF_HANDLER as the OnTokenInvalidListener; the other constructor takes any
 * listener.
 */
package ucux.core.content.net.func;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.OnTokenInvalidListener;

/**
 * RxJava 2 form of ApiCheckResultFunc2: checks the result and passes the whole result on.
 */
public class ApiCheckResultFunc3<T> extends ApiCheckBase<T>
        implements Function<ApiResult<T>, ObservableSource<ApiResult<T>>> {

    public ApiCheckResultFunc3() {
        this(ApiConfig.RET_DEF_HANDLER);
    }

    public ApiCheckResultFunc3(OnTokenInvalidListener listener) {
        super(listener);
    }

    @Override
    public ObservableSource<ApiResult<T>> apply(ApiResult<T> result) {
        return checkResult2(result);
    }
}
