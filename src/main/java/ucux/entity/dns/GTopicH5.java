/*
 * Holds a topic posted from a web page: its content, its content type and business type, the ids
 * of the target groups and a PID. It uses plain private fields with getters and setters.
 */
package ucux.entity.dns;

import java.util.List;

/**
 * A topic posted from a science group's web page, to the groups in gIDs.
 */
public class GTopicH5 {

    private String Content;
    private int ContentType;
    private int ExtBizType;
    private List<Long> gIDs;
    private long PID;

    public GTopicH5() {
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getExtBizType() {
        return ExtBizType;
    }

    public void setExtBizType(int extBizType) {
        ExtBizType = extBizType;
    }

    /**
     * Returns the list itself, not a copy, and returns null until it is set. The accessors are
     * named getGIDs and setGIDs.
     */
    public List<Long> getGIDs() {
        return gIDs;
    }

    public void setGIDs(List<Long> gIDs) {
        this.gIDs = gIDs;
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }
}
