/*
 * Walks the user through a list of highlights on an activity. Calling show() adds one full-window
 * Overlay to the window's decor view and displays the first entry; each tap on the overlay calls
 * next(), and the tap after the last entry calls dismiss(). Between entries, the Overlay fills
 * itself with the dim colour, clears the target view's bounds in that entry's shape, and places
 * the tip layout beside the hole. The fields overlay and index hold the run's state; dismiss()
 * resets both, so show() can start again from the first entry.
 */
package me.samlss.lighter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;

/**
 * Dims the screen of an activity except for the highlighted views, with a tip beside each; a tap
 * anywhere shows the next highlight, and after the last one the overlay goes away.
 */
public final class Lighter {

    private final Activity activity;
    private final List<LighterParameter> highlights = new ArrayList<>();
    /**
     * ARGB, so the high byte is the alpha: a partly transparent black.
     */
    private int backgroundColor = 0xB3000000;
    private OnLighterListener listener;
    private Overlay overlay;
    /**
     * Stays at -1 between runs, so the first next() moves it to entry 0.
     */
    private int index = -1;

    private Lighter(Activity activity) {
        this.activity = activity;
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    public Lighter addHighlight(LighterParameter... parameters) {
        for (LighterParameter p : parameters) highlights.add(p);
        return this;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void show() {
        // Does nothing when there is nothing to show or a run is already on screen.
        if (highlights.isEmpty() || overlay != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new Overlay();
        // Setting a click listener makes the overlay clickable, so it takes every tap that lands
        // on it instead of the views beneath.
        overlay.setOnClickListener(v -> next());
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        next();
    }

    /**
     * With two entries: show() moves index to 0, the first tap moves it to 1, and the second tap
     * moves it to 2, which is not below the size of 2, so the overlay is dismissed.
     */
    private void next() {
        index++;
        if (index >= highlights.size()) {
            dismiss();
            return;
        }
        overlay.showHighlight(highlights.get(index));
        if (listener != null) listener.onShow(index);
    }

    public void dismiss() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
        // Resetting index means a later show() begins at the first entry again.
        index = -1;
        if (listener != null) listener.onDismiss();
    }

    private final class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private LighterParameter current;

        Overlay() {
            super(activity);
            // Without this, FrameLayout skips onDraw and no dim or hole would be painted.
            setWillNotDraw(false);
            // A software layer gives the view its own bitmap, so the CLEAR paint erases the dim
            // there and lets the window beneath show through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setColor(Color.TRANSPARENT);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void showHighlight(LighterParameter p) {
            current = p;
            // Removes the previous entry's tip.
            removeAllViews();
            View target = activity.findViewById(p.getHighlightedViewId());
            // The hole stays empty when the target is not found, and onDraw then draws only the
            // dim.
            hole.setEmpty();
            if (target != null) {
                int[] t = new int[2];
                int[] me = new int[2];
                target.getLocationInWindow(t);
                getLocationInWindow(me);
                // Converts the target's window position into the overlay's own coordinates.
                float l = t[0] - me[0], top = t[1] - me[1];
                hole.set(l, top, l + target.getWidth(), top + target.getHeight());
            }
            // A tip layout id of 0 means the entry has no tip.
            if (p.getTipLayoutId() != 0) {
                View tip = LayoutInflater.from(activity).inflate(p.getTipLayoutId(), this, false);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                switch (p.getTipViewRelativeDirection()) {
                    case LighterParameter.TOP:
                        lp.leftMargin = (int) hole.left;
                        // The tip above needs its height before layout. A fixed XML height is used
                        // as is; a negative one (match or wrap) is replaced by an unconstrained
                        // measure. Example: with hole.top at 50 and a tip 120 tall, the margin is
                        // clamped to 0.
                        int tipHeight = tip.getLayoutParams().height;
                        if (tipHeight < 0) {
                            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            tip.measure(unspecified, unspecified);
                            tipHeight = tip.getMeasuredHeight();
                        }
                        lp.topMargin = (int) Math.max(0, hole.top - tipHeight);
                        break;
                    case LighterParameter.LEFT:
                        lp.topMargin = (int) hole.top;
                        break;
                    case LighterParameter.RIGHT:
                        lp.leftMargin = (int) hole.right;
                        lp.topMargin = (int) hole.top;
                        break;
                    default:
                        lp.leftMargin = (int) hole.left;
                        lp.topMargin = (int) hole.bottom;
                        break;
                }
                int width = ((View) getParent()).getWidth();
                // Example: with a width of 1080 and a hole from 800 to 1000, centerX is 900, which
                // is past 540, so the right margin becomes 80.
                if ((p.getTipViewRelativeDirection() == LighterParameter.TOP || p.getTipViewRelativeDirection() == LighterParameter.BOTTOM)
                        && hole.centerX() > width / 2f) {
                    // a highlight on the right half: the tip ends at its right edge, so it has the screen's width to the left
                    lp.gravity = Gravity.TOP | Gravity.END;
                    lp.leftMargin = 0;
                    lp.rightMargin = (int) (width - hole.right);
                }
                addView(tip, lp);
            }
            // Redraws so onDraw cuts the new hole.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            // The shape draws with the CLEAR paint, so whatever it covers is erased from the dim.
            if (current != null && !hole.isEmpty()) current.getLighterShape().draw(canvas, hole, clear);
        }
    }
}
