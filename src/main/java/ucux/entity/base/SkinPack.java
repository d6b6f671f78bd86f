/*
 * Holds an id and a Url; id is a boxed Long, so it is null until setId is called.
 */
package ucux.entity.base;

public class SkinPack {

    private Long id;

    private String Url;


    public SkinPack() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
