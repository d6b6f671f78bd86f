/*
 * Range record for a split download. Url ties each block to its file, and Progress counts bytes,
 * not a fraction. A block with Start 0 and End 1023 spans 1024 bytes, so Progress 1024 means that
 * block is done.
 */
package ucux.entity.common.fileshare;

/**
 * One byte range (Start to End, inclusive) of a file being downloaded, and how many of its bytes are done.
 */
public class DownFileBlock {

    private Long id;
    private String Url;
    private long Start;
    private long End;
    private long Progress;

    public DownFileBlock() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public long getStart() {
        return Start;
    }

    public void setStart(long Start) {
        this.Start = Start;
    }

    public long getEnd() {
        return End;
    }

    public void setEnd(long End) {
        this.End = End;
    }

    public long getProgress() {
        return Progress;
    }

    public void setProgress(long Progress) {
        this.Progress = Progress;
    }
    /**
     * Leaves id null. Start, End and Progress are stored as passed, without range checks.
     */
    public DownFileBlock(String url, long start, long end, long progress) {
        this.Url = url;
        this.Start = start;
        this.End = end;
        this.Progress = progress;
    }
}
