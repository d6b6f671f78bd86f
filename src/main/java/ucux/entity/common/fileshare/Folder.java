/*
 * Pairs a folder name with its numeric FolderID. It has plain getters and setters only, so an
 * unset id reads as 0.
 */
package ucux.entity.common.fileshare;

public class Folder {

    private String Name;
    private long FolderID;

    public Folder() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getFolderID() {
        return FolderID;
    }

    public void setFolderID(long FolderID) {
        this.FolderID = FolderID;
    }
}
