// Stand-in for the PhotoView library (com.github.chrisbanes.photoview): told the displayed rectangle of the photo after each zoom or pan.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
