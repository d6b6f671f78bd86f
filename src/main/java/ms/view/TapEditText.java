/*
 * Calls a listener when a touch is lifted from the edit text, then lets the edit text handle the
 * touch as usual.
 */
package ms.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text that tells its listener when the user taps it. */
public class TapEditText extends AppCompatEditText {

    public interface OnEditTextTapListener {
        void onEditTextTaped();
    }

    private OnEditTextTapListener listener;

    public TapEditText(Context context) {
        super(context);
    }

    public TapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditTapListener(OnEditTextTapListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every ACTION_UP, including the end of a drag or long press, and before the edit
        // text handles the event. The return value is left to the superclass, so editing behaves
        // as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onEditTextTaped();
        return super.onTouchEvent(event);
    }
}
