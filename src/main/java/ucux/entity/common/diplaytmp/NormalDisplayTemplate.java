package ucux.entity.common.diplaytmp;

public class NormalDisplayTemplate {

    public String Items;

    public NormalDisplayTemplate() {
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String Items) {
        this.Items = Items;
    }
}
