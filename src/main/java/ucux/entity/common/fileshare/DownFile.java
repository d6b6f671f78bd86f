/*
 * A greenDAO-annotated download record whose nullable id is left unset by both constructors. The
 * block list is marked Transient, so it is not a stored column and has to be filled through
 * setBlocks. Getters and setters store values as given.
 */
package ucux.entity.common.fileshare;

import java.util.List;
import org.greenrobot.greendao.annotation.Transient;

/**
 * The download record of a file: its remote and local url, its size in bytes, how much is done (0 to 1) and its blocks.
 */
public class DownFile {

    private Long id;
    private String Url;
    private String LocalUrl;
    private long Size;
    private float Progress;
    /**
     * Not persisted; a record loaded from storage has Blocks null until it is set.
     */
    @Transient
    private List<DownFileBlock> Blocks;

    public DownFile() {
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

    public String getLocalUrl() {
        return LocalUrl;
    }

    public void setLocalUrl(String LocalUrl) {
        this.LocalUrl = LocalUrl;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long Size) {
        this.Size = Size;
    }

    public float getProgress() {
        return Progress;
    }

    public void setProgress(float Progress) {
        this.Progress = Progress;
    }

    public List<DownFileBlock> getBlocks() {
        return Blocks;
    }

    public void setBlocks(List<DownFileBlock> Blocks) {
        this.Blocks = Blocks;
    }
    /**
     * Leaves id and Blocks null. Progress is stored as passed, with no check that it lies within 0
     * to 1.
     */
    public DownFile(String url, String localUrl, long size, float progress) {
        this.Url = url;
        this.LocalUrl = localUrl;
        this.Size = size;
        this.Progress = progress;
    }
}
