package ucux.entity.session.pm;

import java.util.List;

/**
 * What a group chat session is created with (PmApi.createGrpPMS): its name and the users picked into it.
 */
public class PMSMSessionSample {

    private String Name;
    private List<Long> UIDs;

    public PMSMSessionSample() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<Long> getUIDs() {
        return UIDs;
    }

    public void setUIDs(List<Long> UIDs) {
        this.UIDs = UIDs;
    }
}
