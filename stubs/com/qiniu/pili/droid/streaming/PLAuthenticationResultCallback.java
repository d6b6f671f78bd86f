// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): receives the result of the SDK authentication.
package com.qiniu.pili.droid.streaming;

public interface PLAuthenticationResultCallback {
    void onAuthorizationResult(int result);
}
