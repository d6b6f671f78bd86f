package ucux.live.bean;

import java.util.List;

/**
 * A camera the user may watch: its place, live url, recorded segments, and the viewing time left
 * (AllowPlay false or RemainMinutes 0 means the gate is closed).
 */
public class CameraDetail {
    public long CameraID;
    public String Postion;
    public String LiveUrl;
    public boolean AllowPlay;
    public int RemainMinutes;
    public List<CameraStreamSegment> Segments;
}
