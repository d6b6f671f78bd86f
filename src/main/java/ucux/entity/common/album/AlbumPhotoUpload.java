/*
 * Upload request for an album: the target album id, one description for the whole batch, and the
 * list of simple photo records. The three-argument constructor stores the list reference as given,
 * not a copy, so later changes to that list show up in the request.
 */
package ucux.entity.common.album;

import java.util.List;

public class AlbumPhotoUpload {

    public long AlbumID;
    public String Desc;
    public List<AlbumPhotoSimple> Photos;

    public AlbumPhotoUpload() {
    }

    public AlbumPhotoUpload(long albumID, String desc, List<AlbumPhotoSimple> photos) {
        this.AlbumID = albumID;
        this.Desc = desc;
        this.Photos = photos;
    }

    public long getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(long AlbumID) {
        this.AlbumID = AlbumID;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public List<AlbumPhotoSimple> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<AlbumPhotoSimple> Photos) {
        this.Photos = Photos;
    }
}
