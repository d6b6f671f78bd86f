/*
 * Image message content with Type 2. The large-image URL is derived from the thumbnail when
 * absent. Desc falls back to an image placeholder, and a display thumbnail is chosen from the
 * remote thumb, the local path or the schema path, in that order.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片内容类型
 *
 */
public class ImageContent extends BaseContent {

    private String lUrl;
    /**
     * 原图的完全路径(根路径、文件路径、文件名)
     */
    private String localPath;

    private int width;
    private int height;
    private String schemaPath;

    public String __type;

    public ImageContent() {
        Type = 2;
    }

    @JSONField(name = "LUrl")
    public String getLUrl() {
        // When LUrl was not supplied, it is derived from thumbImg on the first get and stored.
        // Because the getter is the JSON property, serialization writes the derived value.
        if (lUrl == null)
            lUrl = ContentUtil.getLargeImageUrl(thumbImg);
        return lUrl;
    }

    @JSONField(name = "LUrl")
    public void setLUrl(String lUrl) {
        this.lUrl = lUrl;
    }

    @JSONField(name = "LocalPath")
    public String getLocalPath() {
        return localPath;
    }

    @JSONField(name = "LocalPath")
    public void setLocalPath(String originalPath) {
        this.localPath = originalPath;
    }

    @Override
    @JSONField(name = "Desc")
    public String getDesc() {
        // An empty desc reads as "[图片]", and other text is trimmed. Through this JSON getter, the
        // placeholder is also what gets serialized.
        return TextUtils.isEmpty(desc) ? "[图片]" : desc.trim();
    }

    @JSONField(name = "Width")
    public int getWidth() {
        return width;
    }

    @JSONField(name = "Width")
    public void setWidth(int width) {
        this.width = width;
    }

    @JSONField(name = "Height")
    public int getHeight() {
        return height;
    }

    @JSONField(name = "Height")
    public void setHeight(int height) {
        this.height = height;
    }

    @JSONField(name = "SchemaPath")
    public String getSchemaPath() {
        return schemaPath;
    }

    @JSONField(name = "SchemaPath")
    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    @JSONField(serialize = false)
    public String getDisplayThumbUrl(){
        // Tries the 320 thumbnail URL first, then localPath, then schemaPath. The result can still
        // be null or empty if all three are missing.
        String url = ContentSupportKt.getThumb320(this);
        if(url == null || url.isEmpty())
            url = localPath;
        if(url == null || url.isEmpty())
            url = schemaPath;
        return url;
    }
}
