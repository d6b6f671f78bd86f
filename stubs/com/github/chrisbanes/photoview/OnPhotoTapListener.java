// Stand-in for the PhotoView library (com.github.chrisbanes.photoview): told where the photo was tapped, as fractions (0..1) of the displayed photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
