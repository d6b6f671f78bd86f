package ucux.entity.relation.user;

public class UserMsgSetting implements Cloneable {

    private boolean AllDay;
    private boolean AllowNotifi;
    private boolean AllowVibra;
    private boolean AllowVoice;
    // the push window a user has before any setting comes from the server (the times the push-time screen falls back to)
    private String RvMsgTimeFrom = "08:00";
    private String RvMsgTimeTo = "23:59";
    private boolean RvStrangerMsg;
    private boolean ShareLocation;
    private long SettingID;

    public UserMsgSetting() {
    }

    public boolean isAllDay() {
        return AllDay;
    }

    public void setAllDay(boolean AllDay) {
        this.AllDay = AllDay;
    }

    public boolean isAllowNotifi() {
        return AllowNotifi;
    }

    public void setAllowNotifi(boolean AllowNotifi) {
        this.AllowNotifi = AllowNotifi;
    }

    public boolean isAllowVibra() {
        return AllowVibra;
    }

    public void setAllowVibra(boolean AllowVibra) {
        this.AllowVibra = AllowVibra;
    }

    public boolean isAllowVoice() {
        return AllowVoice;
    }

    public void setAllowVoice(boolean AllowVoice) {
        this.AllowVoice = AllowVoice;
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

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean getRvStrangerMsg() {
        return RvStrangerMsg;
    }

    public boolean isIsAllDay() {
        return AllDay;
    }

    public void setIsAllDay(boolean allDay) {
        this.AllDay = allDay;
    }

    public boolean isIsAllowNotifi() {
        return AllowNotifi;
    }

    public void setIsAllowNotifi(boolean allowNotifi) {
        this.AllowNotifi = allowNotifi;
    }

    public boolean isIsAllowVibra() {
        return AllowVibra;
    }

    public void setIsAllowVibra(boolean allowVibra) {
        this.AllowVibra = allowVibra;
    }

    public boolean isIsAllowVoice() {
        return AllowVoice;
    }

    public void setIsAllowVoice(boolean allowVoice) {
        this.AllowVoice = allowVoice;
    }
}
