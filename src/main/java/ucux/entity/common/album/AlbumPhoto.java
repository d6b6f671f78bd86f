package ucux.entity.common.album;

public class AlbumPhoto {

    public long PhotoID;
    public long UID;

    public AlbumPhoto() {
    }

    public long getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(long PhotoID) {
        this.PhotoID = PhotoID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }
}
