package ucux.frame.api.base;

import android.content.Context;

import kotlin.Pair;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.arch.content.AlertBuilder;
import ucux.arch.content.AlertBuilderKt;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * Subscriber of a checked API call; results the check stops (ret 3, 6) only complete it.
 * A call may show a loading dialog (asShowLoading), turn it into an error (asToErrorDialog) or
 * close it (asHideDialog); without a loading dialog the last two do nothing.
 */
public class ApiSubscriber<T> extends DefaultSubscriber<T> {

    private SweetAlertDialog mDialog;

    public void asShowLoading(Context ctx, String msg) {
        asHideDialog();
        mDialog = AlertBuilder.buildLoadingAlert(ctx, msg, true);
    }

    public void asToErrorDialog(Throwable e) {
        if (mDialog != null) {
            AlertBuilderKt.toError(mDialog, e);
        }
    }

    public void asToErrorDialog(String msg) {
        if (mDialog != null) {
            AlertBuilderKt.toError(mDialog, msg, true, new Pair<String, kotlin.jvm.functions.Function1<SweetAlertDialog, kotlin.Unit>>("确定", null));
        }
    }

    /** The loading dialog shown, or null. */
    public SweetAlertDialog getDialog() {
        return mDialog;
    }

    public void asHideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
