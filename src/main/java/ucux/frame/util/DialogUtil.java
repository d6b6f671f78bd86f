package ucux.frame.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import self.lucio.component.sweetdialog.SweetAlertDialog;

/**
 * Creates, shows and hides dialogs, skipping the show or hide when the dialog or its activity is
 * gone.
 */
public class DialogUtil {

    /**
     * @param type one of the SweetAlertDialog types (5 is the progress dialog)
     */
    public static SweetAlertDialog createDialog(Context context, int type) {
        return new SweetAlertDialog(context, type);
    }

    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) return;
        Context ctx = dialog.getContext();
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) return;
        dialog.show();
    }

    public static void hideDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the window may already be gone with its activity
            e.printStackTrace();
        }
    }
}
