// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): callback of an operation that yields a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
