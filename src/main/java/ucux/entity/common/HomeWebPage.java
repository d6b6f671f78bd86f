package ucux.entity.common;

/** The web page the home screen's app grid shows under its apps; a height of 0 removes it. */
public class HomeWebPage {

    private String Url;
    private int Height;

    public HomeWebPage() {
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }
}
