package ucux.frame.delegate;

import ucux.entity.content.BaseContent;

/**
 * What is shared (the content), where it may go (the share type) and the page a share outside the
 * app points at.
 */
public class ShareConfig {

    /**
     * Where a content may be shared: inside the app, outside it, both, or as a notice.
     */
    public enum ShareType {
        InnerUX, OutUX, All, Info
    }

    public ShareType shareType;
    public BaseContent baseContent;
    public String targetUrl;

    public ShareConfig() {
    }

    public ShareConfig(ShareType shareType, BaseContent baseContent, String targetUrl) {
        this.shareType = shareType;
        this.baseContent = baseContent;
        this.targetUrl = targetUrl;
    }
}
