/*
 * Getter-and-setter holder describing an attachment by its Url and ThumbUrl, its Name, an int
 * Length and two int size pairs, Width/Height and SWidth/SHeight.
 */
package ucux.entity.base;

public class AttachmentApi {

    private String Url;
    private String ThumbUrl;
    private int SWidth;
    private int SHeight;
    private int Length;
    private String Name;
    private int Width;
    private int Height;

    /**
     * After construction every String is null and every int is 0, so a reader cannot tell an unset
     * size or Length from a real zero.
     */
    public AttachmentApi() {
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String ThumbUrl) {
        this.ThumbUrl = ThumbUrl;
    }

    public int getSWidth() {
        return SWidth;
    }

    public void setSWidth(int SWidth) {
        this.SWidth = SWidth;
    }

    public int getSHeight() {
        return SHeight;
    }

    public void setSHeight(int SHeight) {
        this.SHeight = SHeight;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int Length) {
        this.Length = Length;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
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
