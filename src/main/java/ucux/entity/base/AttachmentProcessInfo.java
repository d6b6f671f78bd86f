package ucux.entity.base;

public class AttachmentProcessInfo {

    private int SImgMaxWidth;
    private int SImgResizeMode;

    public AttachmentProcessInfo() {
    }

    public int getSImgMaxWidth() {
        return SImgMaxWidth;
    }

    public void setSImgMaxWidth(int SImgMaxWidth) {
        this.SImgMaxWidth = SImgMaxWidth;
    }

    public int getSImgResizeMode() {
        return SImgResizeMode;
    }

    public void setSImgResizeMode(int SImgResizeMode) {
        this.SImgResizeMode = SImgResizeMode;
    }
}
