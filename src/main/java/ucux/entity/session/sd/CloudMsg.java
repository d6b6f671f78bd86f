package ucux.entity.session.sd;

import java.util.Date;

public class CloudMsg {

    private long SDID;

    private Date Date;

    private long CloudMsgID;


    public CloudMsg() {
    }

    public long getCloudMsgID() {
        return CloudMsgID;
    }

    public void setCloudMsgID(long CloudMsgID) {
        this.CloudMsgID = CloudMsgID;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }
}
