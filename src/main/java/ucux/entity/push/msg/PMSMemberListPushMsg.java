/*
 * Holds a PMSID and MembUIDs, the list of member user ids of a push message. The getter returns
 * the list itself, not a copy, and the list is null until it is set.
 */
package ucux.entity.push.msg;

import java.util.List;

public class PMSMemberListPushMsg {

    public long PMSID;
    public List<Long> MembUIDs;

    public PMSMemberListPushMsg() {
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public List<Long> getMembUIDs() {
        return MembUIDs;
    }

    public void setMembUIDs(List<Long> MembUIDs) {
        this.MembUIDs = MembUIDs;
    }
}
