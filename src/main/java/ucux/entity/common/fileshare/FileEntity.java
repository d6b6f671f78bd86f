/*
 * Models a shared file: server fields mapped to JSON keys, plus local-only fields (id, localUrl,
 * updateTimestamp, scene) that are not serialized. The same object crosses Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must walk the fields in
 * exactly the same order, and GroupFile appends its own fields after them. convertToGroupFile
 * copies the shared metadata into a fresh GroupFile.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 文件实体
 */
public class FileEntity implements Parcelable {

    /**
     * SNO
     */
    @JSONField(serialize = false)
    private Long id;
    /**
     * 文件ID
     */
    @JSONField(name = "FID")
    public long fid;
    /**
     * 远程URL
     */
    @JSONField(name = "Url")
    public String remoteUrl;
    /**
     * 本地URL
     */
    @JSONField(serialize = false)
    public String localUrl;
    /**
     * 文件大小(单位B)
     */
    @JSONField(name = "Size")
    public long size;
    /**
     * 显示文件名称
     */
    @JSONField(name = "Name")
    public String name;
    /**
     * 文件类型扩展名
     */
    @JSONField(name = "Extension")
    public String extension = "";
    /**
     * 上传人ID
     */
    @JSONField(name = "UID")
    public long uploadUid;
    /**
     * 上传人姓名
     */
    @JSONField(name = "UName")
    public String uploadUname;
    /**
     * HashCode
     */
    @JSONField(name = "HashCode")
    public String hashCode;
    /**
     * 文件最后的更新时间
     */
    @JSONField(serialize = false)
    public long updateTimestamp;
    /**
     * 文件创建时间
     */
    @JSONField(name = "Date")
    public Date Date;
    /**
     * 文件夹id
     */
    @JSONField(name = "FolderID")
    public long folderId;

    /**
     * 文件夹名称
     */
    @JSONField(name = "FolderName")
    public String folderName;

    /**
     * Has no JSONField annotation, so fastjson uses its default naming. It travels through the
     * Parcel but is not copied by convertToGroupFile.
     */
    public String extra;

    /**
     * Ignored by JSON both ways and written last to the Parcel, so it survives only a parcel round
     * trip, not a server round trip.
     */
    @JSONField(deserialize = false, serialize = false)
    public int scene;

    /**
     * Sets only the two URLs; every other field keeps its default (numbers 0, Date null, extension
     * "").
     */
    public FileEntity(String remoteUrl, String localUrl) {
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
    }

    /**
     * 文件对象
     *
     * @param id              id
     * @param fid             文件ID
     * @param remoteUrl       远程URL
     * @param size            文件大小
     * @param name            文件名
     * @param extension       文件类型
     * @param Date            文件Date
     * @param uploadUid       上传人id
     * @param uploadUname     上传人姓名
     * @param hashCode        文件hashCode
     * @param localUrl        本地URL
     * @param updateTimestamp 文件最后的更新时间
     */
    public FileEntity(Long id, long fid, String remoteUrl, long size, String name, String extension, Date Date, long uploadUid, String uploadUname, String hashCode, String localUrl, long updateTimestamp) {
        // folderId, folderName, extra and scene are not parameters here, so they stay at their
        // defaults.
        this.id = id;
        this.fid = fid;
        this.remoteUrl = remoteUrl;
        this.size = size;
        this.name = name;
        this.extension = extension;
        this.Date = Date;
        this.uploadUid = uploadUid;
        this.uploadUname = uploadUname;
        this.hashCode = hashCode;
        this.localUrl = localUrl;
        this.updateTimestamp = updateTimestamp;
    }

    /**
     * Leaves every field at its default; extension starts as an empty string rather than null.
     */
    public FileEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes. A mismatch shifts every later read, and
     * GroupFile's two longs are read right after scene.
     */
    protected FileEntity(Parcel in) {
        // A one-byte flag tells a null id (0) from a present one (1, followed by the long value).
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        fid = in.readLong();
        remoteUrl = in.readString();
        size = in.readLong();
        name = in.readString();
        extension = in.readString();
        // The date travels as epoch milliseconds. writeToParcel writes -1 for null, and any value
        // of 0 or less reads back as null, so a date at exactly the epoch also comes back null.
        long _time = in.readLong();
        if (_time > 0)
            Date = new Date(_time);
        else
            Date = null;
        uploadUid = in.readLong();
        uploadUname = in.readString();
        hashCode = in.readString();
        localUrl = in.readString();
        updateTimestamp = in.readLong();
        folderId = in.readLong();
        folderName = in.readString();
        extra = in.readString();
        scene = in.readInt();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getUploadUid() {
        return uploadUid;
    }

    public void setUploadUid(long uploadUid) {
        this.uploadUid = uploadUid;
    }

    public String getUploadUname() {
        return uploadUname;
    }

    public void setUploadUname(String uploadUname) {
        this.uploadUname = uploadUname;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    /**
     * 转化为群文件
     */
    public GroupFile convertToGroupFile() {
        // The group ids gFid and gid start at 0. id, extra and scene are not carried over.
        GroupFile groupFile = new GroupFile();
        groupFile.gFid = 0;
        groupFile.gid = 0;
        groupFile.fid = fid;
        groupFile.remoteUrl = remoteUrl;
        groupFile.localUrl = localUrl;
        groupFile.name = name;
        groupFile.extension = extension;
        groupFile.uploadUid = uploadUid;
        groupFile.uploadUname = uploadUname;
        groupFile.Date = Date;
        groupFile.hashCode = hashCode;
        groupFile.updateTimestamp = updateTimestamp;
        groupFile.folderId = folderId;
        groupFile.folderName = folderName;
        groupFile.size = size;
        return groupFile;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the null flag byte that the Parcel constructor checks before reading id.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(fid);
        dest.writeString(remoteUrl);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(extension);
        // A null Date is encoded as -1, which the reader maps back to null.
        dest.writeLong(Date == null ? -1 : Date.getTime());
        dest.writeLong(uploadUid);
        dest.writeString(uploadUname);
        dest.writeString(hashCode);
        dest.writeString(localUrl);
        dest.writeLong(updateTimestamp);
        dest.writeLong(folderId);
        dest.writeString(folderName);
        dest.writeString(extra);
        dest.writeInt(scene);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. GroupFile declares its own
     * CREATOR so its extra fields are read too.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    /**
     * Accessors for the field named Date, which maps to the JSON key "Date".
     */
    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

}
