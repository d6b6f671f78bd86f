package ucux.entity.session.blog;

public class Follow {

    private Long id;


    public Follow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
