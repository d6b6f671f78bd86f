// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a clicked notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    XGPushClickedResult() {
    }
}
