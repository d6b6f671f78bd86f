/*
 * Holds a sub-app's notification message and its chart card, keyed by a long sub-app id and a
 * nullable id. The class has only getters and setters, with no logic of its own.
 */
package ucux.entity.common;

import org.greenrobot.greendao.annotation.Transient;

public class SubAppDetail {

    private long SubAppID;

    private Long id;

    private String NotifyMsg;

    /**
     * greenDAO's Transient keeps this field out of the stored columns, so the chart card is not
     * part of what greenDAO saves for this record.
     */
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

    public String getNotifyMsg() {
        return NotifyMsg;
    }

    public void setNotifyMsg(String NotifyMsg) {
        this.NotifyMsg = NotifyMsg;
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
