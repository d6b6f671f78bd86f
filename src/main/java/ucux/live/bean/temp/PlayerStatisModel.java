package ucux.live.bean.temp;

/**
 * Answer to a playback statistics report: the number of viewers and the seconds until the next
 * report.
 */
public class PlayerStatisModel {
    public int personCnt;
    public long interval;
}
