package ucux.app.v4.activitys.contact.contactdetail;

import java.io.Serializable;

/**
 * The person a detail screen shows, handed over in the intent under "extra_data".
 */
public class DetailModel implements Serializable {
    public long UID;
    public long GID;
    public long MID;
    public long FID;
    public String UserName;
    public DetailType scanType = DetailType.USER;
    public boolean isGetBySearch;
}
