/*
 * Represents an image puzzle content (type 18) with a fixed placeholder description, storing its
 * images and a style number that packs image count and display type into one int.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PuzzleContent extends BaseContent {

    private static final long serialVersionUID = -4538631084951206267L;

    @JSONField(name = "Images")
    private List<ImageContent> images;

    // 图片数量 * 10 + 显示类型
    @JSONField(name = "Style")
    private int style;

    private int displayType;

    public PuzzleContent() {
        Type = 18;
        desc = "[拼图]";
    }

    public PuzzleContent(List<ImageContent> images, int displayType) {
        this();
        this.images = images;
        this.displayType = displayType;
        // For 4 images and display type 2, style becomes 42; getDisplayType reads it back as 42 %
        // 10 = 2, which holds while the display type is 0 to 9.
        style = images.size() * 10 + displayType;
    }

    public List<ImageContent> getImages() {
        return images;
    }

    public void setImages(List<ImageContent> images) {
        this.images = images;
    }

    /**
     * Returns the stored style.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Derived from style, the value carried in JSON, rather than from the displayType field; kept
     * out of serialization.
     */
    @JSONField(serialize = false)
    public int getDisplayType() {
        return style % 10;
    }
}
