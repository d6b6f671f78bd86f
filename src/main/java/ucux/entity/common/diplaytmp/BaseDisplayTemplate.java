package ucux.entity.common.diplaytmp;

public class BaseDisplayTemplate {


    public BaseDisplayTemplate() {
    }
}
