/*
 * A plain holder for one album group's summary: its GID, Pic and GName strings, and its album and
 * photo counts, each read and written through its own getter and setter with no checks.
 */
package ucux.entity.common.album;

public class AlbumGroup {

    private long GID;
    private String Pic;
    private String GName;
    private int AlbumCnt;
    private int PhotoCnt;

    /**
     * Every field starts as 0 or null until a setter fills it.
     */
    public AlbumGroup() {
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public int getAlbumCnt() {
        return AlbumCnt;
    }

    /**
     * Any int is stored as given, including a negative count.
     */
    public void setAlbumCnt(int AlbumCnt) {
        this.AlbumCnt = AlbumCnt;
    }

    public int getPhotoCnt() {
        return PhotoCnt;
    }

    public void setPhotoCnt(int PhotoCnt) {
        this.PhotoCnt = PhotoCnt;
    }
}
