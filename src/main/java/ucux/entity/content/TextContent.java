package ucux.entity.content;

/**
 * Plain text; the text is the desc.
 */
public class TextContent extends BaseContent {

    public TextContent() {
        Type = 1;
    }

    public TextContent(String text) {
        this();
        setDesc(text);
    }
}
