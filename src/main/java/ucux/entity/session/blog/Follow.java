package ucux.entity.session.blog;

public class Follow {

    private long FollowID;

    private Long id;


    public Follow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFollowID() {
        return FollowID;
    }

    public void setFollowID(long FollowID) {
        this.FollowID = FollowID;
    }
}
