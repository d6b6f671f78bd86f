package ucux.entity.common;

import org.greenrobot.greendao.annotation.Transient;

public class SubAppDetail {

    private long SubAppID;

    private Long id;

    @Transient
    private ucux.entity.content.ChartContent ChartContent;

    public SubAppDetail() {
    }

    public ucux.entity.content.ChartContent getChartContent() {
        return ChartContent;
    }

    public void setChartContent(ucux.entity.content.ChartContent ChartContent) {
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
