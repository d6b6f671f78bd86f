/*
 * Holds one receiver's delivery record as a plain bean with no logic beyond its getters and
 * setters. It covers ids, name, picture, the read, SMS, sign and app flags, and two dates.
 */
package ucux.entity.session.sd;

import java.util.Date;
import java.util.List;

public class InfoReceiveMember {

    private long RvID;

    private String RvName;
    /**
     * IsRead, IsSendSms, IsSign and IsApp are public fields as well as having getters and setters,
     * so code may set them directly.
     */
    public boolean IsRead;
    public boolean IsSendSms;
    private Date RvDate;
    public boolean IsSign;
    private String UPic;
    private long RvUID;
    private long GID;
    public boolean IsApp;
    private Date SignDate;

    /**
     * A new member has zero ids, false flags and a null name, picture and dates until set or
     * filled from JSON.
     */
    public InfoReceiveMember() {
    }

    public String getRvName() {
        return RvName;
    }

    public void setRvName(String RvName) {
        this.RvName = RvName;
    }

    public boolean getIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public boolean getIsSendSms() {
        return IsSendSms;
    }

    public void setIsSendSms(boolean IsSendSms) {
        this.IsSendSms = IsSendSms;
    }

    public Date getRvDate() {
        return RvDate;
    }

    public void setRvDate(Date RvDate) {
        this.RvDate = RvDate;
    }

    public boolean getIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean IsSign) {
        this.IsSign = IsSign;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    public long getRvUID() {
        return RvUID;
    }

    public void setRvUID(long RvUID) {
        this.RvUID = RvUID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public boolean getIsApp() {
        return IsApp;
    }

    public void setIsApp(boolean IsApp) {
        this.IsApp = IsApp;
    }

    public Date getSignDate() {
        return SignDate;
    }

    public void setSignDate(Date SignDate) {
        this.SignDate = SignDate;
    }

    public long getRvID() {
        return RvID;
    }

    public void setRvID(long RvID) {
        this.RvID = RvID;
    }
}
