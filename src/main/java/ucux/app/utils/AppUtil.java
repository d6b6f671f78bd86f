package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

import andme.lang.IgnoreException;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.core.eventcenter.EventCenter;
import ucux.entity.common.FuncControl;

/**
 * The app's messages, alerts and screen helpers: those of ucux.frame.util.AppUtil, plus the
 * ones the app's screens add (toasts, load errors, event bus registration).
 */
public class AppUtil {

    public static void checkFuncControl(Context context, long groupId, long funcId, boolean finish) throws IgnoreException  {
        ucux.frame.util.AppUtil.checkFuncControl(context, groupId, funcId, finish);
    }

    public static void checkFblogFuncControl(Context context, long typeId, boolean finish) throws IgnoreException  {
        ucux.frame.util.AppUtil.checkFblogFuncControl(context, typeId, finish);
    }

    public static void doFuncControl(Context context, FuncControl sysFc, boolean finish) throws IgnoreException  {
        ucux.frame.util.AppUtil.doFuncControl(context, sysFc, finish);
    }

    public static void startActivityAnim(Context ctx) {
        ucux.frame.util.AppUtil.startActivityAnim(ctx);
    }

    public static void finishActivityAnim(Activity a) {
        ucux.frame.util.AppUtil.finishActivityAnim(a);
    }

    public static void onActivityLoadError(Activity activity, Throwable ex) {
        ucux.frame.util.AppUtil.onActivityLoadError(activity, ex);
    }

    public static void showToast(Context context, String msg) {
        ucux.frame.util.AppUtil.showToast(context, msg);
    }

    public static void showToast(Context context, Throwable ex) {
        ucux.frame.util.AppUtil.showToast(context, ex);
    }

    public static void showExceptionMsg(Context context, Throwable e) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, e);
    }

    public static void showExceptionMsg(Context context, Throwable e, String title) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, e, title);
    }

    public static void showExceptionMsg(Context context, String msg) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, msg);
    }

    public static void showErrorTip(TextView tv, String errorTip) {
        ucux.frame.util.AppUtil.showErrorTip(tv, errorTip);
    }

    public static void showInputLimit(EditText et, TextView tv, int limitLength, String text, TextWatcher watcher, ForegroundColorSpan grayFcs, boolean hideWhenFull) {
        ucux.frame.util.AppUtil.showInputLimit(et, tv, limitLength, text, watcher, grayFcs, hideWhenFull);
    }

    public static void showInputLimit(EditText et, TextView tv, int limitLength, String text, TextWatcher watcher, ForegroundColorSpan grayFcs) {
        ucux.frame.util.AppUtil.showInputLimit(et, tv, limitLength, text, watcher, grayFcs);
    }

    public static void postDelay(Runnable r, long delayMillis) {
        ucux.frame.util.AppUtil.postDelay(r, delayMillis);
    }

    public static SweetAlertDialog showLoading(Context context, String msg) {
        return ucux.frame.util.AppUtil.showLoading(context, msg);
    }

    public static SweetAlertDialog showAlertMsg(Context context, String msg) {
        return ucux.frame.util.AppUtil.showAlertMsg(context, msg);
    }

    public static SweetAlertDialog showAlertMsg(Context context, String msg, String confirmText) {
        return ucux.frame.util.AppUtil.showAlertMsg(context, msg, confirmText);
    }

    public static SweetAlertDialog showAlertMsg(Context context, String msg, String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        return ucux.frame.util.AppUtil.showAlertMsg(context, msg, confirmText, confirmClickListener);
    }

    public static SweetAlertDialog showPromptMsg(Context context, String title, String msg, String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        return ucux.frame.util.AppUtil.showPromptMsg(context, title, msg, cancelText, confirmText, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, String msg) {
        ucux.frame.util.AppUtil.toSuccess(sad, msg);
    }

    public static void toSuccess(final SweetAlertDialog sad, String msg, boolean cancelable, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        ucux.frame.util.AppUtil.toSuccess(sad, msg, cancelable, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        ucux.frame.util.AppUtil.toSuccess(sad, msg, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, final String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        ucux.frame.util.AppUtil.toSuccess(sad, msg, confirmText, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, final String confirmText, final boolean cancelable, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        ucux.frame.util.AppUtil.toSuccess(sad, msg, confirmText, cancelable, confirmClickListener);
    }

    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog sad, final String msg, long delayMillis) {
        ucux.frame.util.AppUtil.toSuccessAndFinish(activity, sad, msg, delayMillis);
    }

    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog sad, final String msg) {
        ucux.frame.util.AppUtil.toSuccessAndFinish(activity, sad, msg);
    }

    public static void toError(final SweetAlertDialog sad, Throwable ex) {
        ucux.frame.util.AppUtil.toError(sad, ex);
    }

    public static void toError(final SweetAlertDialog sad, final String msg) {
        ucux.frame.util.AppUtil.toError(sad, msg);
    }

    public static void toError(final SweetAlertDialog sad, final String msg, boolean cancelable) {
        ucux.frame.util.AppUtil.toError(sad, msg, cancelable);
    }

    public static void toError(final SweetAlertDialog sad, final String msg, SweetAlertDialog.OnSweetClickListener confirmClickListener, String confirmText, boolean cancelable) {
        ucux.frame.util.AppUtil.toError(sad, msg, confirmClickListener, confirmText, cancelable);
    }

    public static File createFile(String path, String fileName) throws IOException  {
        return ucux.frame.util.AppUtil.createFile(path, fileName);
    }

    public static void showWifiAlert(final Context context) {
        ucux.frame.util.AppUtil.showWifiAlert(context);
    }

    public static void showExceptionMsg(Fragment fragment, Throwable e) {
        if (fragment.getActivity() != null)
            ucux.frame.util.AppUtil.showExceptionMsg(fragment.getActivity(), e);
    }

    public static void showTostMsg(Context context, String msg) {
        ucux.frame.util.AppUtil.showToast(context, msg);
    }

    public static void showTostMsg(Context context, Throwable ex) {
        ucux.frame.util.AppUtil.showToast(context, ex);
    }

    /**
     * A screen that could not be built: tells why.
     */
    public static void screenLoadError(Activity activity, Throwable ex) {
        ucux.frame.util.AppUtil.onActivityLoadError(activity, ex);
    }

    public static void screenLoadError(Activity activity, String tag, Throwable ex) {
        android.util.Log.e("AppUtil", tag, ex);
        screenLoadError(activity, ex);
    }

    public static void uploadError(Context context, Throwable ex) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, ex, "上传失败");
    }

    public static void registEventBus(Object subscriber) {
        EventCenter.INSTANCE.registerEventBus(subscriber);
    }

    public static void unregistEventBus(Object subscriber) {
        EventCenter.INSTANCE.unregisterEventBus(subscriber);
    }
}
