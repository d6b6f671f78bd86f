package ucux.live.bean.video;

import ucux.live.annotation.VideoActCondType;

/**
 * One action the player runs during a video: when (CondType with Time or MotionType), whether it
 * pauses the video, and what it shows (ActStyle, which may first be fetched from RequestUrl).
 * Unless Repeat is set, an act runs once: its state goes from waiting to handling to done.
 */
public class VideoAct {

    private static final int STATE_WAITING = 0;
    private static final int STATE_HANDLING = 1;
    private static final int STATE_DONE = 2;

    @VideoActCondType
    public int CondType;
    public long Time;
    public int MotionType;
    public boolean Pause;
    public boolean Repeat;
    public boolean NeedRequest;
    public String RequestUrl;
    /** Seconds to wait for RequestUrl before the act runs with the style it has. */
    public long RequestTimeOut;
    public VideoActStyle ActStyle;

    private transient int state = STATE_WAITING;

    public void setStateHanding() {
        state = STATE_HANDLING;
    }

    public void setStateDone() {
        state = STATE_DONE;
    }

    public boolean isStateDone() {
        return state == STATE_DONE;
    }

    public boolean isStateHandling() {
        return state == STATE_HANDLING;
    }
}
