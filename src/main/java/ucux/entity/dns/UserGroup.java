/*
 * Holds a group's id, picture and name, and lets Android pass it between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: GID as a
 * long, then GPic, then GName as strings. The order matters because a Parcel is read back
 * sequentially.
 */
package ucux.entity.dns;

import android.os.Parcel;
import android.os.Parcelable;

/** A group the user has joined, as the science-group editor lists it; passed between screens as a Parcelable. */
public class UserGroup implements Parcelable {

    private long GID;
    private String GPic;
    private String GName;

    public UserGroup() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would swap the
     * picture and the name.
     */
    protected UserGroup(Parcel in) {
        GID = in.readLong();
        GPic = in.readString();
        GName = in.readString();
    }

    /**
     * The accessors are named getGid and setGid, while the field is GID.
     */
    public long getGid() {
        return GID;
    }

    public void setGid(long GID) {
        this.GID = GID;
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String GPic) {
        this.GPic = GPic;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GID);
        dest.writeString(GPic);
        dest.writeString(GName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this field to rebuild UserGroup objects and arrays from a Parcel.
     */
    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };
}
