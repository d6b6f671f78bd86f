/*
 * Serves WebView file-chooser requests. Each entry point stores the WebView's ValueCallback and
 * opens a picker for any MIME type under REQUEST_FILE_PICKER. The host must forward
 * onActivityResult so the stored callback receives the chosen Uri or Uris, or null. The single-Uri
 * callback gets a file Uri built from the resolved real path when one exists. The array callback
 * gets the clip data items or the data string. Each callback is cleared after it answers once, so
 * each request is answered once.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import quateria.core.net.AMUri;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import ucux.core.content.CoreIntent;
import ucux.frame.util.AppUtil;

public class JsFileChooseHelper {

    FragmentActivity mActivity;

    public JsFileChooseHelper(FragmentActivity context) {
        mActivity = context;
    }

    /**
     * Single-Uri variant. If the picker cannot be started, the callback is answered with null at
     * once and cleared.
     */
    public void onReceiveFileChoose(ValueCallback<Uri> uploadMsg) {
        try {
            mUploadMsg = uploadMsg;
            CoreIntent.startChooseFile(mActivity, REQUEST_FILE_PICKER, "*/*");
        } catch (Exception ex) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
    }

    ValueCallback<Uri> mUploadMsg;

    /**
     * Array variant with the same fallback as onReceiveFileChoose.
     */
    public void onReceiveFileChooseAboveL(ValueCallback<Uri[]> uploadMsgL) {
        try {
            mUploadMsgL = uploadMsgL;
            CoreIntent.startChooseFile(mActivity, REQUEST_FILE_PICKER, "*/*");
        } catch (Exception ex) {
            mUploadMsgL.onReceiveValue(null);
            mUploadMsgL = null;
        }
    }

    ValueCallback<Uri[]> mUploadMsgL;

    /**
     * Both variants share this code, and results carrying any other code are ignored.
     */
    private static final int REQUEST_FILE_PICKER = 38660;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_PICKER)
            return;
        try {
            // Nothing is pending, so there is nobody to answer.
            if (mUploadMsg == null && mUploadMsgL == null)
                return;
            // Cancellation, a failed result or missing data all give null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ?
                    null : data.getData();

            // When both callbacks are set, the array callback takes precedence and the single
            // callback is left pending.
            if (mUploadMsgL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMsg != null) {
                if (result != null) {
                    String path = AMUri.getRealPath(result, mActivity);
                    if (!StringsKm.isNullOrEmptyJava(path)) {
                        result = Uri.parse("file:///" + path);
                    }
                }
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_PICKER || mUploadMsgL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Every clip item is copied in order, which is how multiple selections arrive.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any clip-data array with a one-element array.
                // For example, three clip items plus a data string give one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results is null after a cancellation or when no data came back, and the WebView receives
        // that null.
        mUploadMsgL.onReceiveValue(results);
        mUploadMsgL = null;
    }
}
