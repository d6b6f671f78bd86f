package ucux.entity.dns;

public class GTopicH5 {

    private String Content;
    private int ContentType;
    private int ExtBizType;
    private String GIDs;
    private long PID;

    public GTopicH5() {
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
    }

    public int getExtBizType() {
        return ExtBizType;
    }

    public void setExtBizType(int ExtBizType) {
        this.ExtBizType = ExtBizType;
    }

    public String getGIDs() {
        return GIDs;
    }

    public void setGIDs(String GIDs) {
        this.GIDs = GIDs;
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }
}
