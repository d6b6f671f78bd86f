/*
 * Pairs a group name with a Pid held as a string. It has plain getters and setters, with no logic
 * or checks.
 */
package ucux.entity.common.fileshare;

public class UFGroup {

    private String Name;
    private String Pid;

    public UFGroup() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String Pid) {
        this.Pid = Pid;
    }
}
