package ucux.entity.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A main web page article followed by a list of further articles.
 */
public class MultiWebPageContent extends BaseContent {

    private String url;

    public List<WebPageContent> MsgList = new ArrayList<>();

    public MultiWebPageContent() {
        Type = 8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<WebPageContent> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<WebPageContent> msgList) {
        MsgList = msgList;
    }

    /**
     * The main article as a plain web page content, as forwarding and sharing send it.
     */
    public WebPageContent ToWebPageContent() {
        WebPageContent content = new WebPageContent();
        content.setTitle(getTitle());
        content.setDesc(getDesc());
        content.setThumbImg(getThumbImg());
        content.setUrl(url);
        return content;
    }
}
