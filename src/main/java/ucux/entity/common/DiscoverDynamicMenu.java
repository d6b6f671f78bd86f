/*
 * Holds only a boxed Long id, which is null until setId is called.
 */
package ucux.entity.common;

public class DiscoverDynamicMenu {

    private Long id;


    public DiscoverDynamicMenu() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
