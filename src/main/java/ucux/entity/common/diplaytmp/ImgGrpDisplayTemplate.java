package ucux.entity.common.diplaytmp;

public class ImgGrpDisplayTemplate {


    public ImgGrpDisplayTemplate() {
    }
}
