package ucux.live.bean;

import java.util.Date;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.mgr.cpt.IDateCpt;

/**
 * A recorded stretch of a camera, played from NvrUrl.
 */
public class CameraStreamSegment implements IDateCpt {
    public Date SegStartDate;
    public Date SegEndDate;
    public String NvrUrl;

    /**
     * Segments sort by their start.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public Date getCptDate() {
        return SegStartDate;
    }
}
