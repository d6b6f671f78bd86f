package ucux.app.hxchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hyphenate.util.ImageUtils;

/**
 * Decodes a large local picture, scaled to fit width by height, off the main thread; shows it,
 * keeps it in ImageCache and hides the progress bar. A picture that cannot be decoded leaves
 * the view as it was.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final String path;
    private final ImageView photoView;
    private final ProgressBar pb;
    private final int width;
    private final int height;

    public LoadLocalBigImgTask(Activity activity, String path, ImageView photoView, ProgressBar pb, int width, int height) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        if (pb != null) pb.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (pb != null) pb.setVisibility(View.GONE);
        if (bitmap == null || activity.isFinishing()) return;
        ImageCache.getInstance().put(path, bitmap);
        photoView.setImageBitmap(bitmap);
    }
}
