package ucux.live.bean;

import java.util.Date;

/**
 * A recorded stretch of a camera, played from NvrUrl.
 */
public class CameraStreamSegment {
    public Date SegStartDate;
    public Date SegEndDate;
    public String NvrUrl;
}
