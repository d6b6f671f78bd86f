/*
 * Holds a video item's urls, local paths, size, dimensions, length and duration, with a getter and
 * setter for each field. The constructor fixes the type code at 5. DataUrl, LocalPath,
 * LocalFileUrl and FileSize are public and also have accessors. Code may read or write them either
 * way, and both routes reach the same storage.
 */
package ucux.entity.content;

/**
 * A video: remote and local file, thumbnail, size in bytes and duration in seconds.
 */
public class VideoContent extends BaseContent {

    /**
     * The getters and setters below read and write these same public fields; they keep no separate
     * copy.
     */
    public String DataUrl;
    public String LocalPath;
    public String LocalFileUrl;
    /**
     * Defaults to 0 until set, so a 0 cannot tell an unset size from a zero one.
     */
    public long FileSize;
    private String localDataUrl;
    private String localThumbUrl;
    /**
     * The duration is a float and the length is a long. They are stored separately, and nothing
     * here keeps them in step.
     */
    private float duration;
    private long fid;
    private long length;
    /**
     * Width and height stay 0 until their setters run.
     */
    private int width;
    private int height;
    private String schemaPath;

    public VideoContent() {
        Type = 5;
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

    public String getLocalFileUrl() {
        return LocalFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        LocalFileUrl = localFileUrl;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public String getLocalDataUrl() {
        return localDataUrl;
    }

    public void setLocalDataUrl(String localDataUrl) {
        this.localDataUrl = localDataUrl;
    }

    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    public void setLocalThumbUrl(String localThumbUrl) {
        this.localThumbUrl = localThumbUrl;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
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

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }
}
