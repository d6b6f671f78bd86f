/*
 * Describes a file by its name, url and a long size, with private fields behind plain getters and
 * setters and no further logic.
 */
package ucux.entity.common.fileshare;

public class FileApiModel {

    private String Url;
    private long Size;
    private String Name;

    public FileApiModel() {
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long Size) {
        this.Size = Size;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
