/*
 * Pick-list entry made of a name, an int value, a nullable id and a type id. getTitle and
 * getPrimaryKey map it onto the one-line row interface, and writeToParcel with the Parcel
 * constructor carry it between screens.
 */
package ucux.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.impl.ISingleLine;

/**
 * A named value of a pick list, shown as a one-line row; a picker screen hands the chosen one back as a Parcelable
 * "extra_data".
 */
public class ValueListApiModel implements Parcelable, ISingleLine {

    private String Name;
    private int Val;
    private Long Id;
    private int TypeID;

    public ValueListApiModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getVal() {
        return Val;
    }

    public void setVal(int Val) {
        this.Val = Val;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    @Override
    public String getTitle() {
        return Name;
    }

    @Override
    public long getPrimaryKey() {
        // An unset Id reads as key 0, so an entry without an id and one with Id 0 give the same
        // key.
        return Id == null ? 0L : Id;
    }

    protected ValueListApiModel(Parcel in) {
        Name = in.readString();
        Val = in.readInt();
        // readValue pairs with writeValue below, so a null Id comes back as null instead of
        // turning into 0.
        Id = (Long) in.readValue(Long.class.getClassLoader());
        TypeID = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in as Name, Val, Id, TypeID, and the Parcel constructor reads them in that
        // same order, so a new field must be added to both places in the same position.
        dest.writeString(Name);
        dest.writeInt(Val);
        dest.writeValue(Id);
        dest.writeInt(TypeID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValueListApiModel> CREATOR = new Creator<ValueListApiModel>() {
        @Override
        public ValueListApiModel createFromParcel(Parcel in) {
            return new ValueListApiModel(in);
        }

        @Override
        public ValueListApiModel[] newArray(int size) {
            return new ValueListApiModel[size];
        }
    };
}
