/*
 * FrameLayout that returns true from every call to its own onTouchEvent, so touches its children
 * leave unhandled stop here instead of passing up to its parent.
 */
package ucux.app.v4.activitys.home.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ConsumeEventFrameLayout extends FrameLayout {
    public ConsumeEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConsumeEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumeEventFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
