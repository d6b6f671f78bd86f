/*
 * Holds a display row of a group's detail screen: key, title, subtitle, click flag and action
 * string, plus the group id and two order numbers. Through TwoSnoCpt it gives GSNO as the first
 * sort value and SNO as the second, so GSNO is compared first and SNO second.
 */
package ucux.entity.relation.contact;

import ucux.mgr.cpt.TwoSnoCpt;

public class GroupDisplay implements TwoSnoCpt {

    private int SNO;

    private long Gid;

    private int GSNO;

    private Long id;

    private String Key;
    private String SubTitle;
    private boolean EnableClick;
    /**
     * Action is public, unlike the other fields, so it can also be read or set without the
     * accessors.
     */
    public String Action;
    private String Title;

    public GroupDisplay() {
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    /**
     * The boolean getter is named getEnableClick rather than isEnableClick.
     */
    public boolean getEnableClick() {
        return EnableClick;
    }

    public void setEnableClick(boolean EnableClick) {
        this.EnableClick = EnableClick;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGSNO() {
        return GSNO;
    }

    public void setGSNO(int GSNO) {
        this.GSNO = GSNO;
    }

    public long getGid() {
        return Gid;
    }

    public void setGid(long Gid) {
        this.Gid = Gid;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    /**
     * GSNO is returned as the first value, ahead of the row's own SNO.
     */
    @Override
    public int getFirstSnoValue() {
        return GSNO;
    }

    @Override
    public int getSecondSnoValue() {
        return SNO;
    }
}
