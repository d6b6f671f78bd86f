/*
 * An image view that hands its tap handling to a PhotoViewAttacher built in the constructor and
 * kept for the view's life. Both setters pass their listener straight to that attacher.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen picture of a chat image, fitted to the screen, with tap listeners (see
 * PhotoViewAttacher).
 */
public class HXPhotoView extends AppCompatImageView {

    private final PhotoViewAttacher attacher;

    public HXPhotoView(Context context) {
        this(context, null);
    }

    public HXPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Both constructors end here, so every instance has its attacher before either setter can
        // run.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
