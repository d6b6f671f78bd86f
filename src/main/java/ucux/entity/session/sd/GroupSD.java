/*
 * Holds a group and its session row side by side as two independent, nullable properties; no code
 * here ties one to the other.
 */
package ucux.entity.session.sd;

import ucux.entity.relation.contact.Groups;

/**
 * A group with its session list row.
 */
public class GroupSD {

    private Groups Group;
    private AppSD SD;

    public GroupSD() {
    }

    public Groups getGroup() {
        return Group;
    }

    public void setGroup(Groups Group) {
        this.Group = Group;
    }

    public AppSD getSD() {
        return SD;
    }

    public void setSD(AppSD SD) {
        this.SD = SD;
    }
}
