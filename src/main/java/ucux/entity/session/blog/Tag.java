/*
 * Carries a circle tag through three roles: a category menu item, a sequence-numbered entry for
 * ISnoCpt, and a Parcelable for intents. The interface getters only hand back TagID, Name and SNO.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;
import org.greenrobot.greendao.annotation.Transient;
import ucux.impl.ICategoryMenuView;
import ucux.mgr.cpt.ISnoCpt;

/**
 * A tag that circles are grouped by. TagID is its key.
 */
public class Tag implements ICategoryMenuView, ISnoCpt, Parcelable {

    private long TagID;
    private String Name;
    private int SNO;
    /**
     * Marked transient for greenDAO, so the selection state is not stored, yet writeToParcel does
     * carry it.
     */
    @Transient
    private boolean selected;

    public Tag() {
    }

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long TagID) {
        this.TagID = TagID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /**
     * Hidden from fastjson output, like the two interface getters below, so the tag's id, name and
     * number are not written a second time under other keys.
     */
    @JSONField(serialize = false)
    public long getID() {
        return TagID;
    }

    @JSONField(serialize = false)
    @Override
    public String getMenuName() {
        return Name;
    }

    @JSONField(serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order TagID, Name, SNO, selected must match createFromParcel; selected is sent as
        // one byte, 1 for true.
        dest.writeLong(TagID);
        dest.writeString(Name);
        dest.writeInt(SNO);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            // Built with the no-argument constructor and filled field by field, so no separate
            // Parcel constructor is needed.
            Tag tag = new Tag();
            tag.TagID = source.readLong();
            tag.Name = source.readString();
            tag.SNO = source.readInt();
            tag.selected = source.readByte() != 0;
            return tag;
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
