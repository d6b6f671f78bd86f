package ucux.live.activity.monitor.record;

/**
 * A recorded video file: where it is, its size, when it was written and how long it plays (ms).
 */
public class MediaInfo {
    public String filePath;
    public String fileName;
    public long lastModified;
    public long fileSize;
    public long duration;
}
