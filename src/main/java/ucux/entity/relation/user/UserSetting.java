/*
 * Holds one user setting as a key and value pair, next to message options: the stranger flag and
 * the receive window as strings, and four notification booleans, all set and read through plain
 * accessors. The class is final and has no behavior beyond its fields.
 */
package ucux.entity.relation.user;

public final class UserSetting {

    private long SettingID;
    /**
     * Key and Val are free strings; nothing here restricts which keys are used.
     */
    private String Key;
    private String Val;
    /**
     * Kept as a String here, not as a boolean as in UserMsgSetting, so turning one into the other
     * needs an explicit conversion.
     */
    private String RvStrangerMsg;
    /**
     * No default times are set, so both stay null until assigned.
     */
    private String RvMsgTimeFrom;
    private String RvMsgTimeTo;
    private boolean AllowVoice;
    private boolean AllowVibra;
    private boolean AllowNotifi;
    private boolean AllDay;

    public UserSetting() {
    }

    public long getSettingID() {
        return SettingID;
    }

    public void setSettingID(long SettingID) {
        this.SettingID = SettingID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String Val) {
        this.Val = Val;
    }

    public String getRvStrangerMsg() {
        return RvStrangerMsg;
    }

    public void setRvStrangerMsg(String RvStrangerMsg) {
        this.RvStrangerMsg = RvStrangerMsg;
    }

    public String getRvMsgTimeFrom() {
        return RvMsgTimeFrom;
    }

    public void setRvMsgTimeFrom(String RvMsgTimeFrom) {
        this.RvMsgTimeFrom = RvMsgTimeFrom;
    }

    public String getRvMsgTimeTo() {
        return RvMsgTimeTo;
    }

    public void setRvMsgTimeTo(String RvMsgTimeTo) {
        this.RvMsgTimeTo = RvMsgTimeTo;
    }

    public boolean isAllowVoice() {
        return AllowVoice;
    }

    public void setAllowVoice(boolean AllowVoice) {
        this.AllowVoice = AllowVoice;
    }

    public boolean isAllowVibra() {
        return AllowVibra;
    }

    public void setAllowVibra(boolean AllowVibra) {
        this.AllowVibra = AllowVibra;
    }

    public boolean isAllowNotifi() {
        return AllowNotifi;
    }

    public void setAllowNotifi(boolean AllowNotifi) {
        this.AllowNotifi = AllowNotifi;
    }

    public boolean isAllDay() {
        return AllDay;
    }

    public void setAllDay(boolean AllDay) {
        this.AllDay = AllDay;
    }
}
