/*
 * Holds one nullable Long id behind a getter and a setter.
 */
package ucux.entity.relation.user;

public class UserAddressBook {

    private Long id;


    public UserAddressBook() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
