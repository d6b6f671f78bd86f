/*
 * Carries only the id of a public account tag, packed into a Parcel as one long and read back by
 * the protected Parcel constructor through CREATOR.
 */
package ucux.entity.session.mp;

import android.os.Parcel;
import android.os.Parcelable;

/** A tag of public accounts; its list screen takes it as a Parcelable "extra_data". */
public class MPTag implements Parcelable {

    private long TagID;

    public MPTag() {
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }

    /**
     * Reads the single long that writeToParcel writes; any new field needs a matching read and
     * write in the same order.
     */
    protected MPTag(Parcel in) {
        TagID = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(TagID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MPTag> CREATOR = new Creator<MPTag>() {
        @Override
        public MPTag createFromParcel(Parcel in) {
            return new MPTag(in);
        }

        @Override
        public MPTag[] newArray(int size) {
            return new MPTag[size];
        }
    };
}
