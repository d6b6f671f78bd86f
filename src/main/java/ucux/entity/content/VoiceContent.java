/*
 * Holds a voice item's url, local path, length, file name, thumbnail and dimensions. The
 * three-argument constructor runs the no-argument one first, so the type code 3 is set before the
 * path, url and length are copied in.
 */
package ucux.entity.content;

/**
 * A voice clip: its remote url, its local file and its length in seconds.
 */
public class VoiceContent extends BaseContent {

    public String DataUrl;
    public String LocalPath;
    public int Length;
    /**
     * Reachable only as a public field; unlike the others, it has no accessors.
     */
    public String FileName;
    private String localThumbUrl;
    private int width;
    private int height;

    public VoiceContent() {
        Type = 3;
    }

    public VoiceContent(String localPath, String dataUrl, int length) {
        // Calling this() first sets the type code, which the field assignments below do not touch.
        this();
        LocalPath = localPath;
        DataUrl = dataUrl;
        Length = length;
    }

    public String getDataUrl() {
        return DataUrl;
    }

    public void setDataUrl(String dataUrl) {
        DataUrl = dataUrl;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    public void setLocalThumbUrl(String localThumbUrl) {
        this.localThumbUrl = localThumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
