package ucux.entity.common.diplaytmp;

public class ImgGrpDisplayItem {

    public String ThumbImg;
    public String Action;

    public ImgGrpDisplayItem() {
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String ThumbImg) {
        this.ThumbImg = ThumbImg;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }
}
