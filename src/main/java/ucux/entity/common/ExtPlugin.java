/*
 * Holds a PluginID, SNO, ResId, Name, Icon, ActType, Action and MinAppVer, and implements ISnoCpt
 * by returning SNO from getCptSNO.
 */
package ucux.entity.common;

import ucux.mgr.cpt.ISnoCpt;

public class ExtPlugin implements ISnoCpt {

    private long PluginID;
    /**
     * SNO is read by both getSNO and getCptSNO, so setSNO also changes the value that ISnoCpt
     * users see.
     */
    private int SNO;
    /**
     * ResId and Icon are separate fields, and nothing in this class chooses one over the other.
     */
    private int ResId;
    private String Name;
    private String Icon;
    private int ActType;
    private String Action;
    /**
     * MinAppVer is stored as text and is not compared with anything in this class.
     */
    private String MinAppVer;

    public ExtPlugin() {
    }

    public long getPluginID() {
        return PluginID;
    }

    public void setPluginID(long PluginID) {
        this.PluginID = PluginID;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public int getResId() {
        return ResId;
    }

    public void setResId(int ResId) {
        this.ResId = ResId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int ActType) {
        this.ActType = ActType;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getMinAppVer() {
        return MinAppVer;
    }

    public void setMinAppVer(String MinAppVer) {
        this.MinAppVer = MinAppVer;
    }

    @Override
    public int getCptSNO() {
        return SNO;
    }
}
