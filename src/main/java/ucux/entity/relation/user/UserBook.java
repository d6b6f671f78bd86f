/*
 * Carries one address book entry (id, phone, names, status and flags) and lets it travel between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor to rebuild each entry.
 */
package ucux.entity.relation.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBook implements Parcelable {

    /**
     * Boxed so it can stay null until set; the parcel code uses writeValue and readValue so that a
     * null crosses the parcel as null.
     */
    private Long Id;
    private String Tel;
    private String Name;
    private int ST;
    private boolean IsSelected;
    private long UID;
    private String MainName;
    private boolean IsUserFriend;

    public UserBook() {
    }

    /**
     * Must read the same fields in the same order that writeToParcel writes them; a new field has
     * to go in at the same spot in both methods, or every later field is read from the wrong
     * bytes.
     */
    protected UserBook(Parcel in) {
        Id = (Long) in.readValue(Long.class.getClassLoader());
        Tel = in.readString();
        Name = in.readString();
        ST = in.readInt();
        // Booleans cross the parcel as one byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        IsSelected = in.readByte() != 0;
        UID = in.readLong();
        MainName = in.readString();
        IsUserFriend = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Id);
        dest.writeString(Tel);
        dest.writeString(Name);
        dest.writeInt(ST);
        dest.writeByte((byte) (IsSelected ? 1 : 0));
        dest.writeLong(UID);
        dest.writeString(MainName);
        dest.writeByte((byte) (IsUserFriend ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBook> CREATOR = new Creator<UserBook>() {
        @Override
        public UserBook createFromParcel(Parcel in) {
            return new UserBook(in);
        }

        @Override
        public UserBook[] newArray(int size) {
            return new UserBook[size];
        }
    };

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String MainName) {
        this.MainName = MainName;
    }

    public boolean isIsUserFriend() {
        return IsUserFriend;
    }

    public void setIsUserFriend(boolean IsUserFriend) {
        this.IsUserFriend = IsUserFriend;
    }
}
