/*
 * Receives an image load's Bitmap, or the Exception if it failed.
 */
package ucux.core.integration.imageloader;

import android.graphics.Bitmap;

public interface ImageLoaderBitmapListener {

    void onImageFileLoadSuccess(Bitmap bitmap);

    void onImageFileLoadFailed(Exception e);
}
