package ucux.app.hxchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;

import java.io.File;

/**
 * Shows a video message's thumbnail: decodes the local thumbnail file off the main thread,
 * keeps it in ImageCache and sets it on the row's image. A thumbnail that is not on the device
 * yet shows nothing; the row is redrawn when the adapter next refreshes.
 *
 * Parameters, in order: local thumbnail path, remote thumbnail path, ImageView, Activity,
 * EMMessage, BaseAdapter.
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {

    private ImageView imageView;
    private String thumbnailPath;
    private Activity activity;
    private BaseAdapter adapter;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbnailPath = (String) args[0];
        imageView = (ImageView) args[2];
        activity = (Activity) args[3];
        adapter = (BaseAdapter) args[5];
        if (thumbnailPath == null || !new File(thumbnailPath).exists()) {
            return null;
        }
        return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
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
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
