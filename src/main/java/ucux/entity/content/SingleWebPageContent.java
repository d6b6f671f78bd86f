package ucux.entity.content;

/**
 * One web page article: title, summary, cover, author and link.
 */
public class SingleWebPageContent extends BaseContent {

    private String author;
    private String url;

    public SingleWebPageContent() {
        Type = 12;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The same page as a plain web page content, as forwarding and sharing send it.
     */
    public WebPageContent toWebPageContent() {
        WebPageContent content = new WebPageContent();
        content.setTitle(getTitle());
        content.setDesc(getDesc());
        content.setThumbImg(getThumbImg());
        content.setAuthor(author);
        content.setUrl(url);
        return content;
    }
}
