package ucux.entity.common.fileshare;

public class OSSConfig {


    public OSSConfig() {
    }
}
