package ucux.entity.base;

public class SkinPack {

    private Long id;


    public SkinPack() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
