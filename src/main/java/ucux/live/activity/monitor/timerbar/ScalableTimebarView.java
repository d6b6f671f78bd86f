/*
 * Keeps the current time at the horizontal centre and maps any time to an x position through mSpan
 * divided by the width, so one value sets both drawing and drag speed. A one-finger drag turns
 * each pixel step into a time step, clamps it into the start–end range and reports it, then
 * reports the final time on lift only if the time changed. A pinch goes through the scale detector
 * and only changes mSpan, within fixed bounds. Call initTimebarLengthAndPosition before setting
 * the current time, because clamping uses the range, which starts at zero to zero.
 */
package ucux.live.activity.monitor.timerbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal time bar over the recorded stretches of a camera. The current time sits at the
 * centre line; dragging moves the time (reported while moving and when let go), pinching changes
 * how many minutes the bar shows. Recorded stretches are drawn in blue over a gray track.
 */
public class ScalableTimebarView extends View {

    /**
     * onBarMove fires on each drag step that changes the time; OnBarMoveFinish fires once per
     * gesture on lift or cancel, and only if the drag moved. Both also receive the range bounds.
     */
    public interface OnBarMoveListener {
        void onBarMove(long start, long end, long moveTime);

        void OnBarMoveFinish(long start, long end, long finallyBarTime);
    }

    /**
     * Pinch limits on the width's span: at most zoomed in, 5 minutes fill the width; at most
     * zoomed out, 24 hours.
     */
    private static final long MIN_SPAN = 5 * 60 * 1000L;
    private static final long MAX_SPAN = 24 * 60 * 60 * 1000L;

    private long mStart;
    private long mEnd;
    /**
     * Every setter and drag passes this through clamp, so it stays within mStart and mEnd.
     */
    private long mCurrent;
    /** Milliseconds shown across the width. */
    private long mSpan = 60 * 60 * 1000L;
    private final List<RecordDataExistTimeSegment> mClips = new ArrayList<>();
    private OnBarMoveListener mListener;
    /**
     * X of the last touch event; each move uses only the difference from it.
     */
    private float mLastX;
    /**
     * Separates a drag from a tap, so a plain tap never reports a finish.
     */
    private boolean mMoved;
    private final ScaleGestureDetector mScaleDetector;
    private final Paint mTrackPaint = new Paint();
    private final Paint mClipPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public ScalableTimebarView(Context context) {
        this(context, null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.rgb(0x61, 0x61, 0x61));
        mClipPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mLinePaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
        mLinePaint.setStrokeWidth(3f);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A factor above 1 means the fingers spread, which shrinks the span: 60 minutes
                // with a factor of 2 becomes 30 minutes, then is kept within the bounds.
                long span = (long) (mSpan / detector.getScaleFactor());
                mSpan = Math.max(MIN_SPAN, Math.min(MAX_SPAN, span));
                invalidate();
                return true;
            }
        });
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    /** The bar runs from start to end; current is clamped into that range. */
    public void initTimebarLengthAndPosition(long start, long end, long current) {
        mStart = start;
        // An end before the start is raised to the start, so clamp never works on an inverted
        // range.
        mEnd = Math.max(start, end);
        mCurrent = clamp(current);
        invalidate();
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> clips) {
        mClips.clear();
        // Copies into this view's own list; a null list just clears the clips.
        if (clips != null) mClips.addAll(clips);
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long time) {
        mCurrent = clamp(time);
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return mCurrent;
    }

    private long clamp(long time) {
        return Math.max(mStart, Math.min(mEnd, time));
    }

    /**
     * Before layout the width is 0, so 1 is used to avoid dividing by zero. A 3,600,000 ms span
     * over 1080 px gives about 3333 ms per pixel.
     */
    private float msPerPixel() {
        return getWidth() == 0 ? 1f : mSpan / (float) getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // The detector sees every event first. While more than one finger is down, the drag logic
        // is skipped so a pinch does not also move the time.
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // When one of two fingers lifts, the last x is reset to the finger that stays, so
                // the next single-finger move does not jump by the gap between them.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        // The raw action matches the single-pointer constants here because only one pointer is
        // down at this point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                if (dx != 0) {
                    mMoved = true;
                    // Subtracting makes the content follow the finger: a 30 px drag to the right
                    // at 3333 ms/px moves the time back about 100 seconds.
                    mCurrent = clamp(mCurrent - (long) (dx * msPerPixel()));
                    invalidate();
                    if (mListener != null) mListener.onBarMove(mStart, mEnd, mCurrent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved && mListener != null) mListener.OnBarMoveFinish(mStart, mEnd, mCurrent);
                mMoved = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float center = w / 2f;
        float perPx = msPerPixel();
        // Time at x = 0; any time t is drawn at (t - left) / perPx.
        long left = mCurrent - (long) (center * perPx);
        float top = h * 0.35f;
        float bottom = h * 0.65f;
        // The gray track covers only the start–end range and is cut to the view's width.
        float trackStart = Math.max(0, (mStart - left) / perPx);
        float trackEnd = Math.min(w, (mEnd - left) / perPx);
        canvas.drawRect(trackStart, top, trackEnd, bottom, mTrackPaint);
        for (RecordDataExistTimeSegment clip : mClips) {
            float x1 = Math.max(0, (clip.getStartTimeInMillisecond() - left) / perPx);
            float x2 = Math.min(w, (clip.getEndTimeInMillisecond() - left) / perPx);
            // A clip wholly off screen gives x2 ≤ x1 and is skipped.
            if (x2 > x1) canvas.drawRect(x1, top, x2, bottom, mClipPaint);
        }
        canvas.drawLine(center, 0, center, h, mLinePaint);
        // The label just above the track shows the centre time as hours and minutes in the
        // device's locale and time zone.
        canvas.drawText(mFormat.format(new Date(mCurrent)), center + 6, top - 6, mTextPaint);
    }
}
