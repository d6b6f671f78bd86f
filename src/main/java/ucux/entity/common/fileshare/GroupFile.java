/*
 * Extends the file entity with a group-file id (gFid) and a group id (gid). In the Parcel these
 * two longs follow all base fields. Equality and hashing use only gFid and fid.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 群文件实体
 */
public class GroupFile extends FileEntity {

    /**
     * 群文件ID
     */
    @JSONField(name = "GFID")
    public long gFid;

    /**
     * GID
     */
    @JSONField(name = "GID")
    public long gid;

    public GroupFile() {
    }

    protected GroupFile(Parcel in) {
        // The base fields must be read first, in the order they were written, before the two longs
        // this class adds.
        super(in);
        gFid = in.readLong();
        gid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writes first so the layout matches the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(gFid);
        dest.writeLong(gid);
    }

    public static final Creator<GroupFile> CREATOR = new Creator<GroupFile>() {
        @Override
        public GroupFile createFromParcel(Parcel in) {
            return new GroupFile(in);
        }

        @Override
        public GroupFile[] newArray(int size) {
            return new GroupFile[size];
        }
    };

    /**
     * 比较条件仅为各个ID
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so an instance never equals a subclass instance with the
        // same ids.
        if (o == null || getClass() != o.getClass()) return false;
        GroupFile groupFile = (GroupFile) o;
        if (gFid != groupFile.gFid) {
            return false;
        } else {
            return fid == groupFile.fid;
        }
    }

    @Override
    public int hashCode() {
        // Folds each long into an int with its high half XORed in. It uses the same two fields as
        // equals, so equal objects share a hash.
        int result = (int) (gFid ^ (gFid >>> 32));
        result = 31 * result + (int) (fid ^ (fid >>> 32));
        return result;
    }
}
