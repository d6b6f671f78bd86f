/*
 * Minimal record of one photo or video to upload: its url, name, file id and pixel width and
 * height. The fields are public and also have matching getters and setters. AlbumPhotoUpload holds
 * a list of these under one album id.
 */
package ucux.entity.common.album;

public class AlbumPhotoSimple {

    public String Url;
    public String Name;
    public long Fid;
    public int Width;
    public int Height;

    public AlbumPhotoSimple() {
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getFid() {
        return Fid;
    }

    public void setFid(long Fid) {
        this.Fid = Fid;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }
}
