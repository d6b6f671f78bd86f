package ucux.entity.common.album;

public class AlbumPhotoUpload {


    public AlbumPhotoUpload() {
    }
}
