/*
 * Watches its own size changes and tells one listener when the soft keyboard shows or hides. The
 * listener is the hosting context when that context implements the interface, or one set later.
 * Only height changes at an unchanged width count, and only when the change is more than a quarter
 * of the larger of the two heights.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout that tells its listener when the soft keyboard shows or hides, judged by the
 * layout shrinking or growing by more than a quarter of its height.
 */
public class SoftInputChangeRelativelayout extends RelativeLayout {

    public interface ISoftInputStateChangeListener {
        void onInputMethodShow();

        void onInputMethodHide();
    }

    private ISoftInputStateChangeListener listener;

    public SoftInputChangeRelativelayout(Context context) {
        super(context);
        listenToHost(context);
    }

    public SoftInputChangeRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToHost(context);
    }

    public SoftInputChangeRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToHost(context);
    }

    private void listenToHost(Context context) {
        if (context instanceof ISoftInputStateChangeListener) listener = (ISoftInputStateChangeListener) context;
    }

    public void setSoftInputStateChangeListener(ISoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing, when the old height is 0, and any width change, such as a
        // rotation.
        if (listener == null || oldh == 0 || w != oldw) return;
        int delta = oldh - h;
        // Going from 1600 to 900 high gives delta 700 > 1600 / 4 = 400, which reports a show.
        // Going from 900 back to 1600 gives 700 > 400, which reports a hide.
        if (delta > oldh / 4) listener.onInputMethodShow();
        else if (-delta > h / 4) listener.onInputMethodHide();
    }
}
