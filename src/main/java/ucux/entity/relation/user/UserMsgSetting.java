/*
 * Holds a user's message notification options and receive window, and can be copied with clone or
 * passed between screens as a Parcelable. CREATOR rebuilds an instance by reading the values in
 * the order writeToParcel writes them, so those two methods must stay in step. Several accessors
 * are second names for the same fields, so a change made through either name is seen through both.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

/** Goes to the push-time screen in an intent (IntentUtil.runMsgPushTimeActy). */
public class UserMsgSetting implements Cloneable, Parcelable {

    public static final Creator<UserMsgSetting> CREATOR = new Creator<UserMsgSetting>() {
        @Override
        public UserMsgSetting createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so the 08:00 and 23:59 defaults are set
            // first and then overwritten by whatever was parceled, including null.
            UserMsgSetting setting = new UserMsgSetting();
            // Each boolean comes back as an int: 1 for true and 0 for false, and any other
            // non-zero int also reads as true.
            setting.AllDay = source.readInt() != 0;
            setting.AllowNotifi = source.readInt() != 0;
            setting.AllowVibra = source.readInt() != 0;
            setting.AllowVoice = source.readInt() != 0;
            setting.RvMsgTimeFrom = source.readString();
            setting.RvMsgTimeTo = source.readString();
            setting.RvStrangerMsg = source.readInt() != 0;
            setting.ShareLocation = source.readInt() != 0;
            setting.SettingID = source.readLong();
            return setting;
        }

        @Override
        public UserMsgSetting[] newArray(int size) {
            return new UserMsgSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the parcel layout that createFromParcel reads: four booleans, the
        // two times, two more booleans, then SettingID.
        dest.writeInt(AllDay ? 1 : 0);
        dest.writeInt(AllowNotifi ? 1 : 0);
        dest.writeInt(AllowVibra ? 1 : 0);
        dest.writeInt(AllowVoice ? 1 : 0);
        dest.writeString(RvMsgTimeFrom);
        dest.writeString(RvMsgTimeTo);
        dest.writeInt(RvStrangerMsg ? 1 : 0);
        dest.writeInt(ShareLocation ? 1 : 0);
        dest.writeLong(SettingID);
    }

    private boolean AllDay;
    private boolean AllowNotifi;
    private boolean AllowVibra;
    private boolean AllowVoice;
    // the push window a user has before any setting comes from the server (the times the push-time screen falls back to)
    private String RvMsgTimeFrom = "08:00";
    /**
     * Both times are plain strings; nothing in this class checks their format or that the start
     * comes before the end.
     */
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

    /**
     * Object.clone makes a field-by-field copy; every field is a primitive or an immutable String,
     * so the copy shares nothing changeable with the original. The class implements Cloneable, so
     * the declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the same field as isRvStrangerMsg.
     */
    public boolean getRvStrangerMsg() {
        return RvStrangerMsg;
    }

    /**
     * These isIs and setIs pairs read and write the same four fields as isAllDay, isAllowNotifi,
     * isAllowVibra and isAllowVoice and their setters.
     */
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
