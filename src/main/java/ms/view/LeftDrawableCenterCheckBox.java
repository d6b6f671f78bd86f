/*
 * When a left drawable is set, shifts the whole drawing right so that the drawable, its padding
 * and the text sit centred as one block. Without a left drawable it draws as usual.
 */
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box whose left drawable and text are centred together. */
public class LeftDrawableCenterCheckBox extends AppCompatCheckBox {

    public LeftDrawableCenterCheckBox(Context context) {
        super(context);
    }

    public LeftDrawableCenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawableCenterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float body = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            int save = canvas.save();
            // Example: width 300, a block of 100 and left padding 10 shift the drawing by 140. The
            // max keeps a block wider than the view from being pushed left.
            canvas.translate(Math.max(0, (getWidth() - body) / 2f - getPaddingLeft()), 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
