package ucux.app.hxchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.hyphenate.util.ImageUtils;

import java.io.File;

/**
 * Shows a picture message's thumbnail: decodes the local thumbnail file off the main thread, or
 * the full-size local picture when there is no thumbnail yet (a picture this user sent), keeps it
 * in ImageCache under the thumbnail path and sets it on the row's image. A picture that is on
 * neither path shows nothing until the row is drawn again.
 *
 * Parameters, in order: thumbnail path, local full-size path, remote path, chat type, ImageView,
 * Activity, message.
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

    private ImageView imageView;
    private String thumbnailPath;
    private Activity activity;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbnailPath = (String) args[0];
        String localFullSizePath = (String) args[1];
        imageView = (ImageView) args[4];
        activity = (Activity) args[5];
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
        }
        if (localFullSizePath != null && new File(localFullSizePath).exists()) {
            return ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result == null) {
            return;
        }
        ImageCache.getInstance().put(thumbnailPath, result);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        imageView.setImageBitmap(result);
    }
}
