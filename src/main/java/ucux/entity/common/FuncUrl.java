package ucux.entity.common;

public class FuncUrl {


    public FuncUrl() {
    }
}
