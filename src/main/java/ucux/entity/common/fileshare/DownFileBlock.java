package ucux.entity.common.fileshare;

public class DownFileBlock {

    private Long id;

    private String End;

    public DownFileBlock() {
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String End) {
        this.End = End;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
