/*
 * Data holder for a topic, with public fields, bean getters and setters, and a Parcelable form.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * types, because a Parcel carries no field names. A field added to one must be added to the other
 * at the same place. RplDate travels as its millisecond time, with -1 marking null, and the two
 * booleans travel as single bytes.
 */
package ucux.model.sns.fblog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A topic of a circle (or a reply to one, when PID is set). TopicID is its key. The fields are public because the
 * Kotlin displays delegate their properties to them.
 */
public class Topic implements Parcelable {

    public long TopicID;
    public long RoomID;
    public long PID;
    public long UID;
    public String UName;
    public String UPic;
    public Date RplDate;
    public int Hot;
    public int FollowerStatus;
    public String Cont;
    public int ContType;
    public int CmtCnt;
    public int PraiseCnt;
    public boolean IsPraise;
    public int FloorNo;
    public boolean IsTop;
    public String TopPraises;
    public String TopComments;

    /**
     * Leaves every field at its default: zero, false or null.
     */
    public Topic() {
    }

    public long getTopicID() {
        return TopicID;
    }

    public void setTopicID(long TopicID) {
        this.TopicID = TopicID;
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long RoomID) {
        this.RoomID = RoomID;
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    public Date getRplDate() {
        return RplDate;
    }

    public void setRplDate(Date RplDate) {
        this.RplDate = RplDate;
    }

    public int getHot() {
        return Hot;
    }

    public void setHot(int Hot) {
        this.Hot = Hot;
    }

    public int getFollowerStatus() {
        return FollowerStatus;
    }

    public void setFollowerStatus(int FollowerStatus) {
        this.FollowerStatus = FollowerStatus;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }

    public int getContType() {
        return ContType;
    }

    public void setContType(int ContType) {
        this.ContType = ContType;
    }

    public int getCmtCnt() {
        return CmtCnt;
    }

    public void setCmtCnt(int CmtCnt) {
        this.CmtCnt = CmtCnt;
    }

    public int getPraiseCnt() {
        return PraiseCnt;
    }

    public void setPraiseCnt(int PraiseCnt) {
        this.PraiseCnt = PraiseCnt;
    }

    public boolean getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean IsPraise) {
        this.IsPraise = IsPraise;
    }

    public int getFloorNo() {
        return FloorNo;
    }

    public void setFloorNo(int FloorNo) {
        this.FloorNo = FloorNo;
    }

    public boolean getIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public String getTopPraises() {
        return TopPraises;
    }

    public void setTopPraises(String TopPraises) {
        this.TopPraises = TopPraises;
    }

    public String getTopComments() {
        return TopComments;
    }

    public void setTopComments(String TopComments) {
        this.TopComments = TopComments;
    }

    // region Parcelable: a topic is handed to its editor and send screens

    protected Topic(Parcel in) {
        // Reads in the order writeToParcel writes. Each read must match the written type (long,
        // string, int or byte), or every later field shifts.
        TopicID = in.readLong();
        RoomID = in.readLong();
        PID = in.readLong();
        UID = in.readLong();
        UName = in.readString();
        UPic = in.readString();
        long date = in.readLong();
        // -1 is the marker writeToParcel uses for a null date. Any other value becomes a Date of
        // that many milliseconds since the epoch.
        RplDate = date == -1 ? null : new Date(date);
        Hot = in.readInt();
        FollowerStatus = in.readInt();
        Cont = in.readString();
        ContType = in.readInt();
        CmtCnt = in.readInt();
        PraiseCnt = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for IsPraise.
        IsPraise = in.readByte() != 0;
        FloorNo = in.readInt();
        IsTop = in.readByte() != 0;
        TopPraises = in.readString();
        TopComments = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout the Parcel constructor reads: the four ids come first as
        // longs, then UName and UPic as strings.
        dest.writeLong(TopicID);
        dest.writeLong(RoomID);
        dest.writeLong(PID);
        dest.writeLong(UID);
        dest.writeString(UName);
        dest.writeString(UPic);
        // A null date is written as -1, so the slot always holds exactly one long.
        dest.writeLong(RplDate == null ? -1 : RplDate.getTime());
        dest.writeInt(Hot);
        dest.writeInt(FollowerStatus);
        dest.writeString(Cont);
        dest.writeInt(ContType);
        dest.writeInt(CmtCnt);
        dest.writeInt(PraiseCnt);
        // Booleans are written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (IsPraise ? 1 : 0));
        dest.writeInt(FloorNo);
        dest.writeByte((byte) (IsTop ? 1 : 0));
        dest.writeString(TopPraises);
        dest.writeString(TopComments);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild a Topic from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            // Returns an array of nulls of the given size, for Parcel's array reading.
            return new Topic[size];
        }
    };

    // endregion
}
