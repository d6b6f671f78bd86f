package ucux.live.activity.livepush.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The camera preview of a live push. A single tap asks to focus there; a pinch reports a zoom
 * factor between 0 and 1 that grows and shrinks with the fingers.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface CameraPreviewFrameListener {
        boolean onCameraPreviewFrameSingleTapUp(MotionEvent e);

        boolean onCameraPreviewFrameZoomValueChanged(float factor);
    }

    private CameraPreviewFrameListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 0f;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener != null && mListener.onCameraPreviewFrameSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScaleFactor = Math.max(0f, Math.min(1f, mScaleFactor + (detector.getScaleFactor() - 1f)));
                return mListener != null && mListener.onCameraPreviewFrameZoomValueChanged(mScaleFactor);
            }
        });
    }

    public void setCameraPreviewFrameListener(CameraPreviewFrameListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
