// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source): told whether the SDK is bound.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
