/*
 * Comment content for an info item, with Type 102, carrying a description and an image list.
 * Through InfoContentViewData it exposes its text and images, and returns null for attachments,
 * voices and web page.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import ucux.impl.InfoContentViewData;

/**
 * 资讯评论内容
 *
 */
public class InfoCmtContent extends BaseContent implements InfoContentViewData {

    private List<ImageContent> imageList;

    public InfoCmtContent() {
        Type = 102;
    }

    @JSONField(name = "ImageList")
    public List<ImageContent> getImageList() {
        return imageList;
    }

    @JSONField(name = "ImageList")
    public void setImageList(List<ImageContent> imageList) {
        this.imageList = imageList;
    }

    /**
     * The view accessors are excluded from JSON in both directions, so they add no keys to the
     * serialized form.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getTextContent() {
        // Returns the raw field, which may be null, unlike getDesc, which returns "" for null.
        return desc;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public List<ImageContent> getImageContents() {
        return imageList;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public List<BaseContent> getAttachContents() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public List<VoiceContent> getVoiceContents() {
        return null;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public BaseContent getWebPageContent() {
        return null;
    }
}
