package ucux.entity.push.msg;

public class PMSMemberListPushMsg {

    public long PMSID;
    public String MembUIDs;

    public PMSMemberListPushMsg() {
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public String getMembUIDs() {
        return MembUIDs;
    }

    public void setMembUIDs(String MembUIDs) {
        this.MembUIDs = MembUIDs;
    }
}
