/*
 * Holds one menu entry of an official account, with its parent, level, order number, name and the
 * action it triggers, and exposes SNO to ISnoCpt through getCptSNO.
 */
package ucux.entity.session.mp;

import com.alibaba.fastjson.annotation.JSONField;
import ucux.mgr.cpt.ISnoCpt;

/**
 * A menu of an official account: a top menu (Level 1) or one of its sub menus (PMenuID).
 */
public class MPApiMenu implements ISnoCpt {

    private long MenuID;
    /**
     * Holds the parent's MenuID for a sub menu.
     */
    private long PMenuID;
    private long AccountID;
    private int Level;
    /**
     * Primitive int, so an entry with no number set reads as 0 in any ordering by SNO.
     */
    private int SNO;
    private String Name;
    /**
     * ActType and Action are kept as given; this class does not interpret them.
     */
    private int ActType;
    private String Action;

    public MPApiMenu() {
    }

    public long getMenuID() {
        return MenuID;
    }

    public void setMenuID(long MenuID) {
        this.MenuID = MenuID;
    }

    public long getPMenuID() {
        return PMenuID;
    }

    public void setPMenuID(long PMenuID) {
        this.PMenuID = PMenuID;
    }

    public long getAccountID() {
        return AccountID;
    }

    public void setAccountID(long AccountID) {
        this.AccountID = AccountID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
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
    /**
     * Excluded from fastjson output so SNO is not written twice; it returns the same SNO that
     * getSNO does.
     */
    @JSONField(serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
