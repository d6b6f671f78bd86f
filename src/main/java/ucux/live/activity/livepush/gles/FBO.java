package ucux.live.activity.livepush.gles;

import android.content.Context;

/**
 * The frame stage of a live push, between the camera texture and the encoder. This build draws
 * no filter over the frames (see README: the stream renderer is a stand-in), so each frame's
 * texture goes to the encoder as it is.
 */
public class FBO {

    private int mWidth;
    private int mHeight;
    private boolean mInitialized;

    public void initialize(Context context) {
        mInitialized = true;
    }

    public void updateSurfaceSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** The texture the encoder takes for this frame. */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        return texId;
    }

    public void release() {
        mInitialized = false;
    }
}
