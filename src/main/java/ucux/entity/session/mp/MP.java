/*
 * Holds one MP record: an account id, a session id, a chat type, content and the MP string, plus a
 * nullable Long id.
 */
package ucux.entity.session.mp;

public class MP {

    private Long id;

    private long AccountID;
    /**
     * Public and named like the class; code can set it directly or through setMP, and inside the
     * class the name MP means this field wherever it is used as a value.
     */
    public String MP;
    private String Content;
    private long PMSID;
    private int ChatType;

    public MP() {
    }

    public long getAccountID() {
        return AccountID;
    }

    public void setAccountID(long AccountID) {
        this.AccountID = AccountID;
    }

    public String getMP() {
        return MP;
    }

    public void setMP(String MP) {
        this.MP = MP;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public int getChatType() {
        return ChatType;
    }

    public void setChatType(int ChatType) {
        this.ChatType = ChatType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
