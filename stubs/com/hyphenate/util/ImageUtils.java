// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): image paths of the IM and scaled decoding.
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    public ImageUtils() {
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The local path a downloaded image with this remote address is stored at. */
    public static String getImagePath(String remoteUrl) {
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + fileName(remoteUrl);
    }

    /** The local path of the thumbnail of the image at this address. */
    public static String getThumbnailImagePath(String imagePath) {
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/th" + fileName(imagePath);
    }

    /** Decodes the file, sampled down so that it is not much larger than width x height; null if it can't. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
