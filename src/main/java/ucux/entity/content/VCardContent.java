package ucux.entity.content;

/**
 * A business card of a person or a group; the url is what its QR code carries.
 */
public class VCardContent extends BaseContent {

    private String url;

    public VCardContent() {
        Type = 11;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
