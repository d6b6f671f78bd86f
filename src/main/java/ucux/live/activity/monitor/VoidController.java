/*
 * Links the history timeline bar to a playback player. setData loads a camera's recorded segments
 * into the bar. When the user finishes dragging, tryToPlayHistory maps the chosen wall-clock time
 * to a segment and an offset, then either seeks the player or asks the listener to start that
 * segment's stream. While playing, a handler ticks about once a second, turning player position
 * plus the current segment's start into a wall-clock time for the date label and, every few
 * seconds, for the bar. Touching or dragging the bar stops those ticks and releasing restarts
 * them, while mCurrentSegment is the shared state that decides between seeking and restarting.
 */
package ucux.live.activity.monitor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ucux.live.R;
import ucux.live.activity.monitor.timerbar.RecordDataExistTimeSegment;
import ucux.live.activity.monitor.timerbar.ScalableTimebarView;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraStreamSegment;
import ucux.mgr.cpt.Comparators;

class VoidController implements ScalableTimebarView.OnBarMoveListener, View.OnTouchListener {

    private final static String TAG = "VoidController";
    private ScalableTimebarView mTimerBar;
    private IMediaController.MediaPlayerControl mPlayer;

    /**
     * Segment now playing, or null when nothing from history is playing; a null value makes the
     * next pick start playback instead of seeking.
     */
    private CameraStreamSegment mCurrentSegment;

    /**
     * True only while mSegments is non-empty; tryToPlayHistory does nothing when it is false.
     */
    private boolean mIsTimerBarEnable = false;
    private List<CameraStreamSegment> mSegments;

    private TextView tvMtrDate;
    /**
     * One Date reused for every label update; callers set its time and then format it.
     */
    private Date mMoveDate = new Date();
    private SimpleDateFormat mMoveTimeFormater = new SimpleDateFormat("MM/dd HH:mm:ss");

    private final static int SHOW_PROGRESS = 2;
    private final static int UPDATE_TIMER_BAR = 3;

    /**
     * When false, ticks still refresh the date label but queue no bar updates, and any update
     * already queued is ignored.
     */
    private boolean mIsControllerShow = true;

    private OnTimerBarToucheListener mTouchListener;
    private OnTimerBarMoveListener mMoveListener;
    private OnVoidMediaPlayerListener mPlayerListener;

    /**
     * Registers itself for both raw touches and drag callbacks on the bar; the parent view must
     * contain both the bar and the date label.
     */
    VoidController(View parent, IMediaController.MediaPlayerControl player) {
        mPlayer = player;
        mTimerBar = (ScalableTimebarView) parent.findViewById(R.id.my_timebar_view);
        mTimerBar.setOnTouchListener(this);
        mTimerBar.setOnBarMoveListener(this);
        tvMtrDate = (TextView) parent.findViewById(R.id.tv_mtr_date);
    }

    /**
     * Clearing mCurrentSegment means the first pick after new data starts playback through the
     * listener, even when the stream address matches the old one.
     */
    public void setData(CameraDetail detail){
        mSegments = detail.Segments;
        mCurrentSegment = null;
        setTimerBarValue(detail);
    }

    /**
     * Stopping ticks keeps stale history times off the label and bar; clearing the segment forces
     * a fresh start when history is picked again.
     */
    public void updateForSwitchToLive(){
        stopProgress();
        mCurrentSegment = null;
    }

    private void setTimerBarValue(CameraDetail detail) {
        mSegments = detail.Segments;

        if (mSegments != null && mSegments.size() > 0) {
            mIsTimerBarEnable = true;
            mTimerBar.setEnabled(true);
            mTimerBar.setVisibility(View.VISIBLE);

            // Sorted with Comparators.DATE_CPT_ASC; the loop below and tryToPlayHistory treat list
            // order as time order, so the first segment's start and the last segment's end bound
            // the bar.
            Collections.sort(mSegments, Comparators.DATE_CPT_ASC);

            List<RecordDataExistTimeSegment> clips = new ArrayList<>();
            long timebarEndTime = 0L;
            long timebarCurrentPosition = 0L;
            long timebarStartTime = 0L;
            for (int i = 0; i<mSegments.size(); i++) {
                CameraStreamSegment segment = mSegments.get(i);
                clips.add(new RecordDataExistTimeSegment(segment.SegStartDate.getTime(),
                        segment.SegEndDate.getTime()));
                if (i == 0) {
                    timebarStartTime = segment.SegStartDate.getTime();
                }
                // The initial cursor sits at the start of the last segment; for example, segments
                // 10:00–10:30 and 11:00–11:30 give a bar from 10:00 to 11:30 with the cursor at
                // 11:00.
                if (i == mSegments.size() - 1) {
                    timebarEndTime = segment.SegEndDate.getTime();
                    timebarCurrentPosition = segment.SegStartDate.getTime();
                }
            }

            mTimerBar.initTimebarLengthAndPosition(timebarStartTime, timebarEndTime
                    , timebarCurrentPosition);

            mTimerBar.setRecordDataExistTimeClipsList(clips);
            mTimerBar.setOnBarMoveListener(this);
        }
        else {
            mIsTimerBarEnable = false;
            mTimerBar.setEnabled(false);
            mTimerBar.setVisibility(View.GONE);
            // Detaching the listener keeps drags on the hidden bar from reaching tryToPlayHistory.
            mTimerBar.setOnBarMoveListener(null);
        }
    }

    public void stopProgress(){
        mProgressHandler.removeMessages(SHOW_PROGRESS);
        mProgressHandler.removeMessages(UPDATE_TIMER_BAR);
    }

    /**
     * Clears any pending tick first, so repeated calls never run two tick chains at once.
     */
    public void startProgress(){
        mProgressHandler.removeMessages(SHOW_PROGRESS);
        mProgressHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }

    /**
     * Drops every queued tick and bar update so none fires into the views after teardown.
     */
    public void onDestroy(){
        mProgressHandler.removeCallbacksAndMessages(null);
    }

    public void setMonitorControllerShowFlag(boolean isMonitorControllerShow) {
        mIsControllerShow = isMonitorControllerShow;
    }

    //Set progress bar.
    private long setProgress() {
        if (mPlayer == null) {
            return 0;
        }

        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mTimerBar != null && duration > 0 && mCurrentSegment != null) {
            long startTime = mCurrentSegment.SegStartDate.getTime();

            // Player position is an offset in milliseconds within the current segment's stream, so
            // adding the segment start gives wall-clock time: start 10:00:00 and position 65000
            // give 10:01:05.
            long barTime = startTime + position;

            mMoveDate.setTime(barTime);
            tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));

            if (mIsControllerShow) {

                // The bar moves five seconds later to the time carried by this message. Because
                // handling one update removes the rest still queued, the bar moves roughly every
                // five seconds rather than on every tick.
                Message msg = mProgressHandler.obtainMessage(UPDATE_TIMER_BAR,barTime);
                mProgressHandler.sendMessageDelayed(msg, 5000);

                Log.d(TAG, "position=" + position + " duration" + duration);
            }
        }

        // Returned so the handler can align the next tick to the next whole second of playback.
        return position;
    }

    public void setOnTimerBarToucheListener(OnTimerBarToucheListener listener) {
        mTouchListener = listener;
    }

    public void setOnTimerBarMoveListener(OnTimerBarMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnVoidMediaPlayerListener(OnVoidMediaPlayerListener listener){
        mPlayerListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTouchListener != null) {
                mTouchListener.onTimerBarTouchDown();
            }
            stopProgress();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTouchListener != null) {
                mTouchListener.onTimerBarTouchUp();
            }
            startProgress();
        }
        // Returning false leaves the event unconsumed, so the bar still handles it for its own
        // dragging.
        return false;
    }

    @Override
    public void onBarMove(long start, long end, long moveTime) {
        // Stops ticks on each drag step so progress updates do not pull the cursor back while the
        // user is moving it.
        stopProgress();

        mMoveDate.setTime(moveTime);
        tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));
    }

    @Override
    public void OnBarMoveFinish(long start, long end, long finallyBarTime) {
        mMoveDate.setTime(finallyBarTime);
        tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));

        // Ticks are not restarted here; the touch-up handler or playSegment restarts them.
        tryToPlayHistory(finallyBarTime);
    }

    /**
     * Scans segments in list order for one with start <= moveTime < end. With 10:00–10:30 and
     * 11:00–11:30, a time of 10:10 plays the first segment at offset 600000 ms. A time of 10:45
     * falls in the gap, so the cursor snaps to 11:00 and that segment plays from 0. Past 11:30
     * nothing matches, so the current segment is cleared and the listener is told playback is
     * invalid.
     */
    private void tryToPlayHistory(long moveTime) {
        if (mIsTimerBarEnable) {
            //not in time cut, play next
            CameraStreamSegment nextSegment = null;

            for (CameraStreamSegment segment : mSegments) {
                if (moveTime >= segment.SegStartDate.getTime() && moveTime < segment.SegEndDate.getTime()) {
                    //in a time cut, play it
                    long position = moveTime - segment.SegStartDate.getTime();

                    if (mCurrentSegment == null) {
                        playSegment(segment, position);
                    } else {
                        // The same stream address means the player already holds this recording,
                        // so a seek is enough; a different address needs the listener to open a
                        // new stream.
                        if (!mCurrentSegment.NvrUrl.equalsIgnoreCase(segment.NvrUrl)) {
                            playSegment(segment, position);
                        } else {
                            mPlayer.seekTo(position);
                        }
                    }
                    return;
                } else if (nextSegment == null && segment.SegStartDate.getTime() > moveTime) {
                    nextSegment = segment;
                }
            }

            if (nextSegment != null) {
                mTimerBar.setCurrentTimeInMillisecond(nextSegment.SegStartDate.getTime());
                playSegment(nextSegment, 0);
            } else {
                mCurrentSegment = null;

                if(mPlayerListener!=null){
                    mPlayerListener.onVoidPlayInvalidate();
                }
            }
        }
    }

    /**
     * startProgress runs only when a listener is set; without one the segment is recorded but no
     * ticks start.
     */
    private void playSegment(CameraStreamSegment segment, long position) {
        mCurrentSegment = segment;
        if(mPlayerListener!=null){
            mPlayerListener.onVoidStartPlay(mCurrentSegment.NvrUrl,position,false);
            startProgress();
        }
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so its callbacks run
     * there and can touch the views.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {

                case SHOW_PROGRESS:
                    pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // The delay aligns the next tick to the next whole second of position: a
                    // position of 2350 ms gives 1000 − 350 = 650 ms. Each SHOW_PROGRESS
                    // reschedules itself, so the chain runs until stopProgress or onDestroy
                    // removes it.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    break;
                case UPDATE_TIMER_BAR:
                    // Removing the other queued bar updates leaves only this one to take effect,
                    // which throttles bar movement.
                    removeMessages(UPDATE_TIMER_BAR);

                    // Rechecks the show flag, since it may have been turned off after the message
                    // was queued.
                    if(msg.obj!=null && mIsControllerShow){
                        long ms = (long) msg.obj;

                        mTimerBar.setCurrentTimeInMillisecond(ms);
                        Log.i(TAG,"刷新进度条");
                    }
                    break;
            }
        }
    };

    interface OnTimerBarToucheListener {
        void onTimerBarTouchUp();

        void onTimerBarTouchDown();
    }

    interface OnTimerBarMoveListener {
        void onBarMove(long start, long end, long finallyBarTime);
        void OnBarMoveFinish(long start, long end, long finallyBarTime);
    }

    /**
     * onVoidStartPlay receives a segment's stream address and the offset into it;
     * onVoidPlayInvalidate is called when the picked time lies after every segment.
     */
    interface OnVoidMediaPlayerListener{
        void onVoidStartPlay(String videoUrl, long position, boolean needRefresh);

        void onVoidPlayInvalidate();
    }
}
