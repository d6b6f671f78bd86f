package ucux.entity.base;

public class AttachmentApi {

    private String Url;
    private String ThumbUrl;
    private int SWidth;
    private int SHeight;
    private int Length;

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
}
