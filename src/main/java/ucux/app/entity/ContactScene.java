package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the contact picker is opened: which contacts it lists, single or multiple choice, whether
 * it starts from the current selection, and what it does with the choice.
 */
public class ContactScene implements Parcelable {

    private ContactSceneActionType actionType = ContactSceneActionType.Return;
    private ContactSceneDataType sceneType = ContactSceneDataType.All;
    /**
     * Clear the shared selection when the picker opens.
     */
    private boolean clearSelected = true;
    /**
     * Work on a copy of the selection, handed back only when the choice is confirmed.
     */
    private boolean cloneSelected;
    private boolean multiSelection;
    /**
     * The group (or room) the picker is limited to.
     */
    private long PGID;
    /**
     * Extra data for the action, e.g. the content to forward as JSON.
     */
    private String extraObject;

    public ContactScene() {
    }

    protected ContactScene(Parcel in) {
        actionType = ContactSceneActionType.valueOf(in.readInt());
        sceneType = ContactSceneDataType.valueOf(in.readInt());
        clearSelected = in.readByte() != 0;
        cloneSelected = in.readByte() != 0;
        multiSelection = in.readByte() != 0;
        PGID = in.readLong();
        extraObject = in.readString();
    }

    public ContactSceneActionType getActionType() {
        return actionType;
    }

    public void setActionType(ContactSceneActionType actionType) {
        this.actionType = actionType;
    }

    public ContactSceneDataType getSceneType() {
        return sceneType;
    }

    public void setSceneType(ContactSceneDataType sceneType) {
        this.sceneType = sceneType;
    }

    public boolean isClearSelected() {
        return clearSelected;
    }

    public void setClearSelected(boolean clearSelected) {
        this.clearSelected = clearSelected;
    }

    public boolean isCloneSelected() {
        return cloneSelected;
    }

    public void setCloneSelected(boolean cloneSelected) {
        this.cloneSelected = cloneSelected;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public long getPGID() {
        return PGID;
    }

    public void setPGID(long PGID) {
        this.PGID = PGID;
    }

    public String getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(String extraObject) {
        this.extraObject = extraObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionType.getValue());
        dest.writeInt(sceneType.getValue());
        dest.writeByte((byte) (clearSelected ? 1 : 0));
        dest.writeByte((byte) (cloneSelected ? 1 : 0));
        dest.writeByte((byte) (multiSelection ? 1 : 0));
        dest.writeLong(PGID);
        dest.writeString(extraObject);
    }

    public static final Creator<ContactScene> CREATOR = new Creator<ContactScene>() {
        @Override
        public ContactScene createFromParcel(Parcel in) {
            return new ContactScene(in);
        }

        @Override
        public ContactScene[] newArray(int size) {
            return new ContactScene[size];
        }
    };
}
