/*
 * Holds a GID and a FuncID, a boxed id, and two link strings, SysUrl and CustomUrl, all through
 * getters and setters.
 */
package ucux.entity.common;

public class FuncControl {

    private long GID;

    private long FuncID;

    private Long id;

    private String SysUrl;
    /**
     * SysUrl and CustomUrl sit side by side with no rule here for choosing between them; that
     * choice is left to callers.
     */
    private String CustomUrl;

    public FuncControl() {
    }

    public String getSysUrl() {
        return SysUrl;
    }

    public void setSysUrl(String SysUrl) {
        this.SysUrl = SysUrl;
    }

    public String getCustomUrl() {
        return CustomUrl;
    }

    public void setCustomUrl(String CustomUrl) {
        this.CustomUrl = CustomUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFuncID() {
        return FuncID;
    }

    public void setFuncID(long FuncID) {
        this.FuncID = FuncID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }
}
