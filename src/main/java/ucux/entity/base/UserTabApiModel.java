package ucux.entity.base;

public class UserTabApiModel {


    public UserTabApiModel() {
    }
}
