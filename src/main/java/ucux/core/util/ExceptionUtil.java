/*
 * Turns any Throwable into a short user-facing message, mostly fixed Chinese texts, after printing
 * its stack trace. getMessage tests types in order: the app-defined UxException first, then
 * runtime exceptions, then API, wrapped, network and HTTP errors. It ends with the throwable's own
 * message or an unknown-error text.
 */
package ucux.core.util;

import andme.lang.StringsKm;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;

import retrofit2.adapter.rxjava.HttpException;

import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiException;

public class ExceptionUtil {

    public final static boolean EXCEPTION_PRINT_ENABLE = true;

    public static String getMessage(Throwable t){
        t.printStackTrace();

        //先对自定义异常进行处理
        if (t instanceof UxException){
            return t.getMessage();
        }
        // Every RuntimeException stops here: only NullPointerException gets a fixed text, and all
        // others return their raw message, which may be null.
        if (t instanceof RuntimeException){
            if (t instanceof NullPointerException){
                return "空异常";
            }
            else if (t instanceof ApiException) {
                return t.getMessage();
            }
            else {
                return t.getMessage();
            }
        }

        //通用异常等处理
        if (t instanceof ApiException) {
            ApiException exp = (ApiException)t;
            // Falls back to a generic request-failed text when there is no API result or its
            // message is empty.
            if (exp.getApiResult() == null || TextUtils.isEmpty(exp.getApiMessage()))
                return "请求失败。";

            return exp.getApiMessage();
        }
        else if(t instanceof ExecutionException){
            if (t.getCause() == null)
                return t.getMessage();

            // Exact class match, so a cause that is a subclass of UnknownHostException falls
            // through to the cause's own message.
            if (t.getCause().getClass() == UnknownHostException.class)
                return "网络错误：当前网络或服务器异常。";

            if (!TextUtils.isEmpty(t.getCause().getMessage()))
                return t.getCause().getMessage();

            return t.getMessage();
        }
        else if (t instanceof ConnectException) {
            return "当前无网络连接，请检查您的网络。";
        } else if (t instanceof UnknownHostException) {
            return "网络错误：当前网络或服务器异常。";
        } else if (t instanceof SocketTimeoutException) {
            return "网络请求超时！";
        } else if(t instanceof HttpException){
            // Appends the HTTP status code to a fixed prefix, so a 404 response yields the prefix
            // followed by 404.
            return "网络请求错误:"+((HttpException) t).code();
        }else {
            // When the message is null or empty, the throwable's toString is appended to an
            // unknown-error prefix so the type still shows.
            return StringsKm.isNullOrEmptyJava(t.getMessage())?"未知异常"+t:t.getMessage();
        }
    }
}
