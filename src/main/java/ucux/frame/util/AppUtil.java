/*
 * Static helpers for Android screens: function-control gating, toasts and SweetAlertDialog
 * messages, character-limit counters, activity transition animations, file creation and a
 * no-network prompt. When a function-control record exists, the check opens a browser page and
 * then throws IgnoreException, which stops the caller's flow. The error-display methods skip
 * IgnoreException, so a flow ended this way does not also show a dialog. A dialog returned by
 * showLoading can be switched in place by toSuccess, toSuccessAndFinish or toError. These change
 * its type, text and buttons instead of opening a second dialog.
 */
package ucux.frame.util;

import andme.core.exception.ToastException;
import andme.lang.IgnoreException;
import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.api.biz.SnsBiz;
import ucux.entity.common.FuncControl;
import ucux.frame.R;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.LibApp;

public class AppUtil {

    /**
     * If no control record exists for this group and function, the feature is allowed and the
     * method returns normally. If a record exists, doFuncControl redirects and throws.
     */
    public static final void checkFuncControl(Context context, long groupId, long funcId, boolean finish) throws IgnoreException {
        FuncControl sysFc = SnsBiz.queryFuncControl(groupId, funcId);
        if (sysFc == null) return;

        doFuncControl(context, sysFc, finish);
    }

    public static final void checkFblogFuncControl(Context context, long typeId, boolean finish) throws IgnoreException {
        // A typeId of zero or below skips the lookup and counts as allowed.
        if (typeId <= 0) return;

        FuncControl sysFc = SnsBiz.queryFBlogFuncControl(typeId);
        if (sysFc == null) return;

        doFuncControl(context, sysFc, finish);
    }

    /**
     * Picks the record's custom URL when it is non-empty and otherwise its system URL. It opens
     * that URL in the inner browser and finishes the activity if asked. It then always throws
     * IgnoreException carrying a no-permission message, so code after the caller's call never
     * runs.
     */
    public static final void doFuncControl(Context context, FuncControl sysFc, boolean finish) throws IgnoreException {
        String u = sysFc.getSysUrl();
        if (!StringsKm.isNullOrEmptyJava(sysFc.getCustomUrl()))
            u = sysFc.getCustomUrl();

        // The browser is launched before the activity is finished, so the launch still uses the
        // activity as its context.
        DelegateManager.instance().runInnerBrowser(context, u);

        // With a non-Activity context only the browser is opened and nothing is finished.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }

        throw new IgnoreException("您暂时没有权限使用此功能。");
    }

    /**
     * Activity启动动画
     */
    public static void startActivityAnim(Context ctx) {
        // Only an Activity has overridePendingTransition, so other contexts are skipped. Call this
        // right after startActivity, because the transition applies to the launch that was just
        // made.
        if (ctx instanceof Activity) {
            Activity a = (Activity) ctx;
            a.overridePendingTransition(R.anim.start_activity_in, R.anim.start_activity_out);
        }
    }

    /**
     * Activity退出动画
     */
    public static void finishActivityAnim(Activity a) {
        // Call right after finish(), so these animations replace the default exit transition.
        a.overridePendingTransition(R.anim.finish_activity_in, R.anim.finish_activity_out);
    }

    public static void onActivityLoadError(Activity activity, Throwable ex) {
        // An IgnoreException means the failure was already handled, for example by doFuncControl,
        // so nothing is shown.
        if (ex instanceof IgnoreException) return;

        showExceptionMsg(activity, ex);
    }

    public static void showToast(Context context, String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, Throwable ex) {
        // Errors from building the friendly message or showing the toast are swallowed. Note that
        // the catch prints the original ex, not the new error.
        try {
            if (ex instanceof IgnoreException) return;
            Toast.makeText(context, ContentsKt.getFriendlyMessage(ex), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes by exception type: an IgnoreException shows nothing, a ToastException shows a short
     * toast, and anything else shows a warning dialog with the friendly message and an empty
     * title.
     */
    public static void showExceptionMsg(Context context, Throwable e) {
        if (e instanceof IgnoreException) return;

        if (e instanceof ToastException) {
            showToast(context, e);
            return;
        }

        showExceptionMsg(context, ContentsKt.getFriendlyMessage(e), "");
    }

    public static void showExceptionMsg(Context context, Throwable e, String title) {
        // Unlike the two-argument form, a ToastException here still gets a dialog, with the given
        // title.
        if (e instanceof IgnoreException) return;

        showExceptionMsg(context, ContentsKt.getFriendlyMessage(e), title);
    }

    public static void showExceptionMsg(Context context, String msg) {
        // A null context returns silently; the other overloads have no such check.
        if (context == null) return;
        showExceptionMsg(context, msg, "");
    }

    /**
     * A warning dialog that can be closed with back or an outside tap, with a single confirm
     * button.
     */
    private static void showExceptionMsg(Context context, String msg, String title) {
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sad.setCancelable(true);
        sad.setCanceledOnTouchOutside(true);
        sad.setTitleText(title).setContentText(msg).setConfirmText("确定").show();
    }

    public static void showErrorTip(TextView tv, String errorTip) {
        // The whole error text is coloured white through one span covering every character;
        // errorTip must not be null.
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(errorTip);
        ssb.setSpan(fcs, 0, errorTip.length(), 0);

        //添加获取焦点
        tv.requestFocus();

        Drawable icon = tv.getContext().getResources().getDrawable(R.drawable.sweet_warning_sigh);
        // setError(CharSequence, Drawable) uses the drawable's existing bounds, so they are set to
        // its intrinsic size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tv.setError(ssb, icon);
    }

    /**
     * 处理输入字数限制
     *
     * @param hideWhenFull 输入为空时，是否隐藏字数显示
     */
    public static void showInputLimit(EditText et, TextView tv, int limitLength, String text, TextWatcher watcher, ForegroundColorSpan grayFcs, boolean hideWhenFull) {
        // diff is the number of characters still allowed; a negative value means the text is over
        // the limit. For example, with a limit of 140 and 150 characters of text, diff is -10, the
        // text is cut to 140 and "140" is shown in red.
        int diff = limitLength - text.length();
        if (diff < 0) {
            // The watcher is detached while setText runs, so the truncation does not call the
            // watcher again and loop. It is reattached afterwards, and the caret is moved to the
            // end.
            et.removeTextChangedListener(watcher);
            et.setText(text.substring(0, limitLength));
            et.setSelection(limitLength);
            et.addTextChangedListener(watcher);

            String txt = String.format("不能超过%d个字", limitLength);
            // The number's position is found by searching the formatted string, so only its digits
            // receive the red span.
            int start = txt.indexOf(String.valueOf(limitLength));
            int end = start + String.valueOf(limitLength).length();
            SpannableStringBuilder builder = new SpannableStringBuilder(txt);
            ForegroundColorSpan redFcs = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redFcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(builder);
            tv.setVisibility(View.VISIBLE);
        } else {
            // With a limit of 140 and 100 characters typed, the text reads "您还可以输入40个字！" and only
            // "40" gets the caller's grey span.
            int allowInputCount = diff;
            String allowInputStr = String.format("您还可以输入%d个字！", allowInputCount);
            int start = allowInputStr.indexOf(String.valueOf(allowInputCount));
            int end = start + String.valueOf(allowInputCount).length();
            SpannableStringBuilder builder = new SpannableStringBuilder(allowInputStr);
            builder.setSpan(grayFcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(builder);
            // allowInputCount equals limitLength only when the text is empty, so hideWhenFull
            // hides the counter just for empty input.
            if (hideWhenFull && allowInputCount == limitLength) {
                tv.setVisibility(View.GONE);
            } else
                tv.setVisibility(View.VISIBLE);
        }
    }

    public static void showInputLimit(EditText et, TextView tv, int limitLength, String text, TextWatcher watcher, ForegroundColorSpan grayFcs) {
        // The counter stays visible even when the input is empty.
        showInputLimit(et, tv, limitLength, text, watcher, grayFcs, false);
    }

    public static void postDelay(Runnable r, long delayMillis) {
        // Posts to the shared handler from LibApp, so the runnable is not tied to any view and
        // runs after the delay even if the screen has closed.
        LibApp.Companion.instance().getHandler().postDelayed(r, delayMillis);
    }

    /**
     * The progress dialog cannot be cancelled by back or an outside tap. The caller must dismiss
     * it or switch it with toSuccess, toSuccessAndFinish or toError.
     */
    public static SweetAlertDialog showLoading(Context context, String msg) {
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sad.setContentText(msg).setCancelable(false);
        sad.setCanceledOnTouchOutside(false);
        sad.show();
        return sad;
    }

    public static SweetAlertDialog showAlertMsg(Context context, String msg) {
        // Uses "确定" as the confirm label; pressing it uses the dialog's default confirm handling.
        return showAlertMsg(context, msg, "确定");
    }

    public static SweetAlertDialog showAlertMsg(Context context, String msg, String confirmText) {
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sad.setContentText(msg).setCancelable(true);
        sad.setCanceledOnTouchOutside(true);
        sad.setConfirmText(confirmText).show();
        return sad;
    }

    /**
     * Same as the other warning overloads, but the caller's listener handles the confirm press.
     */
    public static SweetAlertDialog showAlertMsg(Context context, String msg, String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sad.setContentText(msg).setCancelable(true);
        sad.setCanceledOnTouchOutside(true);
        sad.setConfirmText(confirmText);
        sad.setConfirmClickListener(confirmClickListener);
        sad.show();
        return sad;
    }

    public static SweetAlertDialog showPromptMsg(Context context, String title, String msg, String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        // NORMAL_TYPE dialog with a title and both buttons; only the confirm button gets a
        // listener here.
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        sad.setTitleText(title);
        sad.setContentText(msg).setCancelable(true);
        sad.setCanceledOnTouchOutside(true);
        sad.setCancelText(cancelText);
        sad.setConfirmText(confirmText);
        sad.setConfirmClickListener(confirmClickListener);
        sad.show();
        return sad;
    }

    public static void toSuccess(final SweetAlertDialog sad, String msg) {
        // The default confirm action just dismisses the dialog.
        toSuccess(sad, msg, "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sad.dismiss();
            }
        });
    }

    public static void toSuccess(final SweetAlertDialog sad, String msg, boolean cancelable, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        toSuccess(sad, msg, "确定", cancelable, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        toSuccess(sad, msg, "确定", confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, final String confirmText, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        toSuccess(sad, msg, confirmText, true, confirmClickListener);
    }

    public static void toSuccess(final SweetAlertDialog sad, final String msg, final String confirmText, final boolean cancelable, SweetAlertDialog.OnSweetClickListener confirmClickListener) {
        // Turns the existing dialog into the success type in place and hides the cancel button, so
        // only confirm remains. The cancelable flag controls both back and outside-tap closing.
        sad.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        sad.setContentText(msg);
        sad.setCancelable(cancelable);
        sad.setCanceledOnTouchOutside(cancelable);
        sad.setConfirmText(confirmText);
        sad.setConfirmClickListener(confirmClickListener);
        sad.showCancelButton(false);
    }

    /**
     * Hides the confirm button and disables cancelling, so the user cannot leave early. After
     * delayMillis, the shared handler dismisses the dialog and then finishes the activity.
     */
    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog sad, final String msg, long delayMillis) {
        sad.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        sad.setContentText(msg);
        sad.setCancelable(false);
        sad.setCanceledOnTouchOutside(false);
        sad.showConfirmButton(false);
        postDelay(new Runnable() {
            @Override
            public void run() {
                sad.dismiss();
                activity.finish();
            }
        }, delayMillis);
    }

    public static void toSuccessAndFinish(final Activity activity, final SweetAlertDialog sad, final String msg) {
        // Uses a default delay of 1600 ms before dismissing and finishing.
        toSuccessAndFinish(activity, sad, msg, 1600);
    }

    public static void toError(final SweetAlertDialog sad, Throwable ex) {
        // Shows the friendly message for ex; pressing confirm dismisses the dialog, which can be
        // cancelled.
        toError(sad, ContentsKt.getFriendlyMessage(ex), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sad.dismiss();
            }
        }, "确定", true);
    }

    public static void toError(final SweetAlertDialog sad, final String msg) {
        toError(sad, msg, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sad.dismiss();
            }
        }, "确定", true);
    }

    public static void toError(final SweetAlertDialog sad, final String msg, boolean cancelable) {
        toError(sad, msg, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sad.dismiss();
            }
        }, "确定", cancelable);
    }

    /**
     * Any failure while switching to the error type is caught. The dialog is then dismissed if it
     * is still showing, so the error does not propagate.
     */
    public static void toError(final SweetAlertDialog sad, final String msg, SweetAlertDialog.OnSweetClickListener confirmClickListener, String confirmText, boolean cancelable) {
        try {
            sad.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            sad.setContentText(msg);
            sad.setCancelable(cancelable);
            sad.setCanceledOnTouchOutside(cancelable);
            sad.setConfirmClickListener(confirmClickListener);
            sad.setConfirmText(confirmText);
            sad.showCancelButton(false);
        } catch (Exception e) {
            if (sad != null && !sad.isDissmissed()) sad.dismiss();
        }
    }

    /**
     * 创建文件
     *
     * @param path     |---New_
     *                 |---Save_0.txt
     * @param fileName Save_0.txt
     * @return 创建的文件
     * @throws IOException
     */
    public static File createFile(String path, String fileName) throws IOException {
        File destDir = new File(path);
        // mkdirs also creates missing parent folders. If it fails, mkdir is tried once more for
        // the last level only, and neither result is checked.
        if (!destDir.exists() && !destDir.mkdirs()) {
            destDir.mkdir();
        }
        //创建文件
        String filePath = path + File.separator + fileName;
        // For the documented example, "New_" and "Save_0.txt" join into "New_/Save_0.txt" with
        // Android's "/" separator.
        File destFile = new File(filePath);
        // An existing file is returned as it is, and its contents are kept. If the directory could
        // not be made, createNewFile throws IOException.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        return destFile;
    }

    public static void showWifiAlert(final Context context) {
        SweetAlertDialog sad = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // Pressing confirm dismisses the dialog and opens system settings. Above GINGERBREAD_MR1
        // it opens the general settings screen, and on older versions the wireless settings.
        sad.setContentText("当前无网络连接,请检查你的网络.").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                else
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }).setConfirmText("设置").setCancelText("取消");
        sad.show();
    }
}
