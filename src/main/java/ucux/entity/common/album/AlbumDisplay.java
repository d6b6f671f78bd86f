package ucux.entity.common.album;

public class AlbumDisplay {

    public String Name;
    public long GID;
    public int AblType;
    public long AlbumID;
    private String AlbumCoverUrl;
    private String AlbumTitle;
    private int AlbumCount;

    public AlbumDisplay() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public int getAblType() {
        return AblType;
    }

    public void setAblType(int AblType) {
        this.AblType = AblType;
    }

    public long getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(long AlbumID) {
        this.AlbumID = AlbumID;
    }

    public String getAlbumCoverUrl() {
        return AlbumCoverUrl;
    }

    public void setAlbumCoverUrl(String AlbumCoverUrl) {
        this.AlbumCoverUrl = AlbumCoverUrl;
    }

    public String getAlbumTitle() {
        return AlbumTitle;
    }

    public void setAlbumTitle(String AlbumTitle) {
        this.AlbumTitle = AlbumTitle;
    }

    public int getAlbumCount() {
        return AlbumCount;
    }

    public void setAlbumCount(int AlbumCount) {
        this.AlbumCount = AlbumCount;
    }
}
