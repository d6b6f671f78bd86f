// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): receives the preview surface's events.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
