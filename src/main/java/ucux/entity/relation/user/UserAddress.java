/*
 * Holds one delivery address and renders it as two list lines through ITwoLine. The first line
 * joins the name and phone, and the second joins the region and address, each treating null parts
 * as empty. As a Parcelable, it is written and read field by field in one fixed order.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.impl.ITwoLine;

/**
 * A delivery address; the address list hands the one to change to its form as a Parcelable "extra_data".
 */
public class UserAddress implements ITwoLine, Parcelable {

    private long RID;
    private String Name;
    private String Tel;
    private String Addr;
    private String PostCode;
    private String RName;
    private long UID;
    private long AddrID;

    public UserAddress() {
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getAddrID() {
        return AddrID;
    }

    public void setAddrID(long AddrID) {
        this.AddrID = AddrID;
    }

    /** The address list's first line: the receiver's name and phone. */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getTitle() {
        // Name "Home" with Tel "123" gives "Home  123" with two spaces; a null Tel gives "Home"; a
        // null Name with Tel "123" gives "  123".
        return (Name == null ? "" : Name) + (Tel == null ? "" : "  " + Tel);
    }

    /** The address list's second line: the region and the address. */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSubTitle() {
        String region = RName == null ? "" : RName;
        String addr = Addr == null ? "" : Addr;
        // The space goes in only when both parts are non-empty: "North" and "5 Road" give "North 5
        // Road", a null region gives "5 Road", and both null give "".
        return region.isEmpty() || addr.isEmpty() ? region + addr : region + " " + addr;
    }

    // region Parcelable

    protected UserAddress(Parcel in) {
        // Reads in exactly the order writeToParcel writes, so any new field must go at the same
        // position in both methods.
        RID = in.readLong();
        Name = in.readString();
        Tel = in.readString();
        Addr = in.readString();
        PostCode = in.readString();
        RName = in.readString();
        UID = in.readLong();
        AddrID = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All eight fields are written, so the form receives the full address, including AddrID.
        dest.writeLong(RID);
        dest.writeString(Name);
        dest.writeString(Tel);
        dest.writeString(Addr);
        dest.writeString(PostCode);
        dest.writeString(RName);
        dest.writeLong(UID);
        dest.writeLong(AddrID);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only longs and strings.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the address through the protected Parcel
     * constructor.
     */
    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new UserAddress[size];
        }
    };

    // endregion
}
