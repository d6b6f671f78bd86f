/*
 * Holds one nullable Long id, which is null until setId is called.
 */
package ucux.entity.relation.user;

public class UserAppSetting {

    private Long id;


    public UserAppSetting() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
