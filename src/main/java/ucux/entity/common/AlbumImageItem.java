/*
 * An image entry in an album. Its identity for equals and hashCode is the triple of id, AlbumId
 * and Path, and Desc, State, Name and Data play no part in it.
 */
package ucux.entity.common;

import java.util.Date;

/**
 * 通讯录成员图片
 *
 */
public class AlbumImageItem {
    //region Constructors
    public AlbumImageItem(Long id, long album_id, String desc, int state, String path, String name, Date date) {
        this.id = id;
        this.AlbumId = album_id;
        this.Desc = desc;
        this.State = state;
        this.Path = path;
        this.Name = name;
        // The date argument is stored in the field named Data, whose accessors are getData and
        // setData.
        Data = date;
    }

    public AlbumImageItem() {
    }
    //endregion

    //region Fields
    private Long id;
    private long AlbumId;
    private String Desc;
    private int State;
    private String Path;
    private String Name;
    private Date Data;
    //endregion

    //region Properties
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return this.AlbumId;
    }

    public void setAlbumId(long AlbumId) {
        this.AlbumId = AlbumId;
    }

    public String getDesc() {
        return this.Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getState() {
        return this.State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getPath() {
        return this.Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Date getData() {
        return this.Data;
    }

    public void setData(Date Date) {
        this.Data = Date;
    }
    //endregion

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof AlbumImageItem) {
            AlbumImageItem item = (AlbumImageItem) obj;
            // id and Path are compared null-safely, with two nulls counting as equal. Path also
            // matches when both sides hold the same reference.
            return (item.id == null ? id == null : item.id.equals(id)) && item.AlbumId == AlbumId && (item.Path == Path || (item.Path != null && item.Path.equals(Path)));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        // This folds the 64-bit AlbumId into an int by XOR of its high and low halves. Example: id
        // null, AlbumId 5 and Path null give 31*(31*0+5)+0 = 155.
        result = 31 * result + (int) (AlbumId ^ (AlbumId >>> 32));
        result = 31 * result + (Path == null ? 0 : Path.hashCode());
        return result;
    }
}
