package ucux.frame.emojiutil;

/**
 * One emoji of assets/emojis.txt: code is the name of its drawable, value the text that stands
 * for it (e.g. "[微笑]"). The delete key of a page carries its drawable id as value.
 */
public class Emoji {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
