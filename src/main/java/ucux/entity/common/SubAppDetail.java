package ucux.entity.common;

public class SubAppDetail {

    private long SubAppID;

    private Long id;

    private String ChartContent;

    public SubAppDetail() {
    }

    public String getChartContent() {
        return ChartContent;
    }

    public void setChartContent(String ChartContent) {
        this.ChartContent = ChartContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long SubAppID) {
        this.SubAppID = SubAppID;
    }
}
