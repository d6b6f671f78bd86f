package ucux.live.bean.temp;

/**
 * Viewer count of a live section, and the seconds until it is asked again.
 */
public class CourseSectionPlayCnt {
    public int PlayCnt;
    public int Interval = 30;

    public String getLiveCntInfo() {
        return String.format("观看人数:%d", PlayCnt);
    }
}
