package ucux.entity.session.pm;

public class PMSMembers {

    private Long id;


    public PMSMembers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
