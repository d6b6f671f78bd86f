package ucux.entity.relation.user;

public class UserMsgSetting {

    private boolean IsAllDay;
    private boolean IsAllowNotifi;
    private boolean IsAllowVibra;
    private boolean IsAllowVoice;
    private String RvMsgTimeFrom;
    private String RvMsgTimeTo;
    private boolean RvStrangerMsg;
    private boolean ShareLocation;
    private long SettingID;

    public UserMsgSetting() {
    }

    public boolean isIsAllDay() {
        return IsAllDay;
    }

    public void setIsAllDay(boolean IsAllDay) {
        this.IsAllDay = IsAllDay;
    }

    public boolean isIsAllowNotifi() {
        return IsAllowNotifi;
    }

    public void setIsAllowNotifi(boolean IsAllowNotifi) {
        this.IsAllowNotifi = IsAllowNotifi;
    }

    public boolean isIsAllowVibra() {
        return IsAllowVibra;
    }

    public void setIsAllowVibra(boolean IsAllowVibra) {
        this.IsAllowVibra = IsAllowVibra;
    }

    public boolean isIsAllowVoice() {
        return IsAllowVoice;
    }

    public void setIsAllowVoice(boolean IsAllowVoice) {
        this.IsAllowVoice = IsAllowVoice;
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

    public boolean isRvStrangerMsg() {
        return RvStrangerMsg;
    }

    public void setRvStrangerMsg(boolean RvStrangerMsg) {
        this.RvStrangerMsg = RvStrangerMsg;
    }

    public boolean isShareLocation() {
        return ShareLocation;
    }

    public void setShareLocation(boolean ShareLocation) {
        this.ShareLocation = ShareLocation;
    }

    public long getSettingID() {
        return SettingID;
    }

    public void setSettingID(long SettingID) {
        this.SettingID = SettingID;
    }
}
