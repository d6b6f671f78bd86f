/*
 * Carries the image viewer's settings between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order: firstPosition, canDel as a
 * byte, actions as a string list, and items as typed ScanItem entries. The getters for actions and
 * items create an empty list on first use, so callers can add to them directly.
 */
package ucux.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the image viewer shows: the items, the first one shown, whether items may be deleted and
 * the actions offered on an item.
 */
public class ScanEntity implements Parcelable {

    private int firstPosition;
    private boolean canDel;
    private List<String> actions;
    private List<ScanItem> items;

    public ScanEntity() {
    }

    protected ScanEntity(Parcel in) {
        firstPosition = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        canDel = in.readByte() != 0;
        actions = in.createStringArrayList();
        // Needs ScanItem.CREATOR to match ScanItem's own writeToParcel, or every field read after
        // it shifts.
        items = in.createTypedArrayList(ScanItem.CREATOR);
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public boolean getCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public List<String> getActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public boolean enableActions() {
        // Reads the field directly, so unlike getActions it creates no list; null and empty both
        // mean no actions.
        return actions != null && !actions.isEmpty();
    }

    public List<ScanItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<ScanItem> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstPosition);
        dest.writeByte((byte) (canDel ? 1 : 0));
        // Parcel writes a null list as null and reads it back as null, and the getters then turn
        // it into an empty list.
        dest.writeStringList(actions);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanEntity> CREATOR = new Creator<ScanEntity>() {
        @Override
        public ScanEntity createFromParcel(Parcel in) {
            return new ScanEntity(in);
        }

        @Override
        public ScanEntity[] newArray(int size) {
            return new ScanEntity[size];
        }
    };
}
