package ucux.entity.common;

public class SubAppSaveUnion {


    public SubAppSaveUnion() {
    }
}
