package ucux.entity.common.fileshare;

public class DownFile {

    private Long id;

    private int Size;
    private int Progress;
    private String Blocks;

    public DownFile() {
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int Size) {
        this.Size = Size;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int Progress) {
        this.Progress = Progress;
    }

    public String getBlocks() {
        return Blocks;
    }

    public void setBlocks(String Blocks) {
        this.Blocks = Blocks;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
