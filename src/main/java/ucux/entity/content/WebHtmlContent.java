package ucux.entity.content;

/**
 * A piece of HTML shown in a web view.
 */
public class WebHtmlContent extends BaseContent {

    private String html;

    public WebHtmlContent() {
        Type = 14;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
