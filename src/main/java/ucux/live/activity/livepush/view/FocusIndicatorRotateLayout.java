package ucux.live.activity.livepush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the focus indicator the streaming manager moves to where the user tapped, and shows
 * whether focusing is under way, done or failed.
 */
public class FocusIndicatorRotateLayout extends FrameLayout {

    public FocusIndicatorRotateLayout(Context context) {
        super(context);
    }

    public FocusIndicatorRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showStart() {
        setAlpha(0.6f);
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void showSuccess(boolean timeout) {
        setAlpha(1f);
    }

    public void showFail(boolean timeout) {
        setAlpha(0.3f);
    }

    public void clear() {
        setAlpha(0f);
    }
}
