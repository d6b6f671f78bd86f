package ucux.entity.session.pm;

public class PMSMSessionSample {


    public PMSMSessionSample() {
    }
}
