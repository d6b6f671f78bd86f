/*
 * Holds one picked image's id, name, paths and type, and can be written to and rebuilt from a
 * Parcel or copied with clone(). equals and hashCode both use localPath alone, so two items with
 * the same path count as one whatever their id.
 */
package ucux.frame.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of the device's media store picked by the user.
 */
public class ImageItem implements Parcelable, Cloneable {

    private long id;
    private String name;
    private String localPath;
    private String schemaPath;
    private int type;

    public ImageItem() {
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them. Changing one order
     * without the other shifts every later field.
     */
    protected ImageItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        localPath = in.readString();
        schemaPath = in.readString();
        type = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ImageItem clone() {
        try {
            // The copy is field by field. Every field is a primitive or an immutable String, so
            // the copy shares no mutable state. The class implements Cloneable, so the catch
            // cannot run.
            return (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also admits subclasses and rejects null. Two null paths compare equal,
        // matching hashCode's 0 for a null path.
        if (!(o instanceof ImageItem)) return false;
        String p = ((ImageItem) o).localPath;
        return p == null ? localPath == null : p.equals(localPath);
    }

    @Override
    public int hashCode() {
        return localPath == null ? 0 : localPath.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(localPath);
        dest.writeString(schemaPath);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
