package halo.common.android.content.countdown;

/** The life of a keyed count-down timer. */
public interface MSCountDownTimerListener {
    void onMSCDTimerCreate();

    void onMSCDTimerTick(long millisUntilFinished, long totalTimeMillis, long interval);

    void onMSCDTimerFinish();
}
