/*
 * Turns a ViewPager one page at a time on the main thread by reposting a single Runnable through a
 * Handler while the running flag is set. The start methods clear any pending post before posting,
 * so only one is ever queued. A touch holds back the next turn until the finger lifts, and the
 * turn then comes a full interval later. Detaching drops the pending post but keeps the flag, so
 * reattaching resumes the turning.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A view pager that turns to the next page every interval, wrapping round, while started. */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The time between turns, in milliseconds; it is also the wait after a touch ends.
     */
    private long interval = 3000;
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // Wraps round with animation: with 5 pages, page 4 goes to (4 + 1) % 5 = 0. With one
            // page or none the turn is skipped, but the runnable keeps reposting while running.
            if (count > 1) setCurrentItem((getCurrentItem() + 1) % count, true);
            if (running) handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long intervalMillis) {
        this.interval = intervalMillis;
    }

    public long getInterval() {
        return interval;
    }

    public void startAutoScroll() {
        // Clearing first stops a second start from queuing a second runnable, which would make the
        // pager turn twice as fast.
        stopAutoScroll();
        running = true;
        handler.postDelayed(next, interval);
    }

    /** Starts turning, the first turn after the given delay. */
    public void startAutoScroll(int delayMillis) {
        stopAutoScroll();
        running = true;
        handler.postDelayed(next, delayMillis);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    public boolean isAutoScrolling() {
        return running;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the pager holds the turning until it lifts.
        if (running) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) handler.removeCallbacks(next);
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts with a full interval, because onDetachedFromWindow removed the pending post.
        if (running) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
