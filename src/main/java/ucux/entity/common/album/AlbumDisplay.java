/*
 * Album summary of a group that also serves as an IAlbum. The Album-prefixed getters map the
 * interface onto the stored fields: Pic is the cover, Name the title, PhotoCnt the count, AblType
 * the type, plus Desc and Date. Those adapter getters carry fastjson's serialize=false, so JSON
 * written from this object has no duplicate keys for them. Serializable lets the whole object,
 * Date included, be passed as a serialised extra.
 */
package ucux.entity.common.album;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.Date;
import ucux.impl.IAlbum;

/**
 * An album of a group: its name, type, cover, number of photos and date.
 */
public class AlbumDisplay implements IAlbum, Serializable {

    public long GID;
    public long AlbumID;
    public String Name;
    public int AblType;
    private String Desc;
    private String Pic;
    private int PhotoCnt;
    private Date Date;

    public AlbumDisplay() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(long AlbumID) {
        this.AlbumID = AlbumID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getAblType() {
        return AblType;
    }

    public void setAblType(int AblType) {
        this.AblType = AblType;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public int getPhotoCnt() {
        return PhotoCnt;
    }

    public void setPhotoCnt(int PhotoCnt) {
        this.PhotoCnt = PhotoCnt;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }
    /**
     * Sets only the ids, name and type. Desc, Pic and Date stay null and PhotoCnt stays 0 until
     * their setters run.
     */
    public AlbumDisplay(long gid, long albumID, String name, int ablType) {
        this.GID = gid;
        this.AlbumID = albumID;
        this.Name = name;
        this.AblType = ablType;
    }

    /**
     * Hidden from fastjson output because it only mirrors Pic. The same holds for each interface
     * getter below.
     */
    @JSONField(serialize = false)
    @Override
    public String getAlbumCoverUrl() {
        return Pic;
    }

    @JSONField(serialize = false)
    @Override
    public String getAlbumTitle() {
        return Name;
    }

    @JSONField(serialize = false)
    @Override
    public int getAlbumCount() {
        return PhotoCnt;
    }

    @JSONField(serialize = false)
    @Override
    public String getAlbumDesc() {
        return Desc;
    }

    @JSONField(serialize = false)
    @Override
    public int getAlbumType() {
        // Same value as getAblType, returned under the interface's name.
        return AblType;
    }

    @JSONField(serialize = false)
    @Override
    public Date getAlbumDate() {
        return Date;
    }
}
