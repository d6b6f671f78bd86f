package ucux.entity.common;

public class HomeWebPage {


    public HomeWebPage() {
    }
}
