/*
 * Draws a red disc and, while a take is running, a green arc sweeping clockwise from the top.
 * ACTION_DOWN starts the take and posts ticker, which redraws every 50 ms and ends the take once
 * maxDuration ms have passed. finish stops everything and reports either onProgressCancel or
 * onProgressEnd with the sweep angle and duration; reset stops without reporting. running and
 * startTime are shared by the touch handling, the ticker and onDraw.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The hold-to-record button of the video recorder: pressing starts, a ring fills up over the
 * maximum duration, and releasing (or reaching the maximum) ends the take. A gesture the system
 * cancels, or a release outside the button, cancels the take.
 */
public class ProgressView extends View {

    public interface OnProgressListener {
        void onProgressStart();

        void onProgressCancel();

        void onProgressEnd(float maxProgress, long duration);
    }

    /**
     * Degrees in a full circle, so progress is both reported and drawn as an angle.
     */
    private static final float MAX_PROGRESS = 360f;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private OnProgressListener listener;
    /**
     * In milliseconds. setMaxDuration ignores zero or negative values, which keeps the divisions
     * in finish and onDraw off zero.
     */
    private int maxDuration = 10000;
    private long startTime;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already running when reset or finish cleared the flag.
            if (!running) return;
            if (elapsed() >= maxDuration) {
                finish(false);
            } else {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonPaint.setColor(Color.parseColor("#E53935"));
        ringPaint.setColor(Color.parseColor("#43A047"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 5);
    }

    public void setMaxDuration(int maxDuration) {
        if (maxDuration > 0) this.maxDuration = maxDuration;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /** Back to the idle button, without telling the listener. */
    public void reset() {
        running = false;
        removeCallbacks(ticker);
        invalidate();
    }

    private long elapsed() {
        // uptimeMillis is unaffected by wall-clock changes, so a clock change mid-take cannot
        // distort the duration.
        return SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press while a take runs is refused, so the rest of that gesture is not
                // delivered here.
                if (running) return false;
                running = true;
                startTime = SystemClock.uptimeMillis();
                if (listener != null) listener.onProgressStart();
                post(ticker);
                return true;
            case MotionEvent.ACTION_UP:
                if (running) {
                    boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                    finish(!inside);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (running) finish(true);
                return true;
            default:
                return true;
        }
    }

    private void finish(boolean cancel) {
        // Clamped so a late release never reports past the maximum. At 4000 ms of 10000,
        // onProgressEnd gets 360 × 4000 / 10000 = 144 degrees and 4000.
        long duration = Math.min(elapsed(), maxDuration);
        // State is cleared before the listener runs, so a listener that checks or restarts the
        // view sees it already stopped.
        running = false;
        removeCallbacks(ticker);
        invalidate();
        if (listener == null) return;
        if (cancel) {
            listener.onProgressCancel();
        } else {
            listener.onProgressEnd(MAX_PROGRESS * duration / maxDuration, duration);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc is inset by two stroke widths so it sits inside the ring. The ring's stroke is
        // centred half a stroke in from the edge, so the arc stays within the view.
        canvas.drawCircle(cx, cy, size / 2f - stroke * 2, buttonPaint);
        if (running) {
            float r = size / 2f - stroke / 2;
            ringRect.set(cx - r, cy - r, cx + r, cy + r);
            // -90 puts the start at twelve o'clock. The sweep uses the same formula as
            // onProgressEnd, so the drawn arc matches the reported angle.
            canvas.drawArc(ringRect, -90, MAX_PROGRESS * Math.min(elapsed(), maxDuration) / maxDuration, false, ringPaint);
        }
    }
}
