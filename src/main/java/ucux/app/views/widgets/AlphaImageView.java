package ucux.app.views.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that dims its image on DOWN and MOVE and restores full opacity on any other touch
 * action, such as UP or CANCEL.
 */
public class AlphaImageView extends ImageView {

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the later UP or CANCEL
        // arrives and restores the alpha.
        this.setClickable(true);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    public AlphaImageView(Context context) {
        super(context);
        this.setClickable(true);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int alpha = 255;
        try {
            // 153 is 60% of 255. DOWN and MOVE keep it dimmed; UP and CANCEL reset to 255.
            alpha = (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) ? 153
                    : 255;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setImageAlpha(alpha);
            } else {
                setAlpha(alpha);
            }
        } catch (Exception e) {
            // The catch path applies the last computed alpha again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setImageAlpha(alpha);
            } else {
                setAlpha(alpha);
            }
        }

        return super.onTouchEvent(event);
    }
}
