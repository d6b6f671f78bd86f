// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): callback of a file transfer.
package com.hyphenate.cloud;

public interface EMCloudOperationCallback {
    void onSuccess(String result);

    void onError(String msg);

    void onProgress(int progress);
}
