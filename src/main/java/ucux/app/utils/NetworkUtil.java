/*
 * Answers whether the device has a connected network, and whether that network is Wi-Fi. It also
 * shows the warning dialogs for having no network and for having no Wi-Fi. Both checks read the
 * active network through getActiveNetworkInfo, so a missing ConnectivityManager or no active
 * network counts as not connected. Each dialog is shown before it is returned, so a caller can
 * keep the instance and dismiss it later.
 */
package ucux.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import self.lucio.component.sweetdialog.SweetAlertDialog;

/**
 * The state of the network, and the alerts shown before a large download.
 */
public class NetworkUtil {

    public static boolean isNetworkActive(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        // isConnected is checked before the type, so an active Wi-Fi network that is still
        // connecting counts as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case reaches the callers as no active network,
        // not as an exception.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @param listener null: confirming only closes the alert
     */
    public static SweetAlertDialog alertNoNetworkDialog(Context ctx, String confirmText,
                                                        SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("当前无网络连接，请检查您的网络设置。");
        dialog.setConfirmText(confirmText);
        if (listener != null)
            dialog.setConfirmClickListener(listener);
        dialog.show();
        return dialog;
    }

    public static SweetAlertDialog alertNoWifiDialog(Context ctx, String msg,
                                                     String confirmText, SweetAlertDialog.OnSweetClickListener confirmListener,
                                                     String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(msg);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelText(cancelText);
        dialog.setCancelClickListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
