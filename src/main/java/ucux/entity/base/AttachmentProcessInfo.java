package ucux.entity.base;

import ucux.enums.AttachmentType;

/**
 * How the server stores an uploaded attachment (sent as JSON with the upload): the folder path, the
 * attachment type, the file's name and extension, whether a thumbnail is made, and how a picture is resized.
 */
public class AttachmentProcessInfo {

    private String Path;
    private AttachmentType AttachType;
    private String Name;
    private String ExtName;
    private boolean CreateThumb;
    private int ResizeMode;
    private int SImgMaxWidth;
    private int SImgResizeMode;

    public AttachmentProcessInfo() {
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public AttachmentType getAttachType() {
        return AttachType;
    }

    public void setAttachType(AttachmentType AttachType) {
        this.AttachType = AttachType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getExtName() {
        return ExtName;
    }

    public void setExtName(String ExtName) {
        this.ExtName = ExtName;
    }

    public boolean getCreateThumb() {
        return CreateThumb;
    }

    public void setCreateThumb(boolean CreateThumb) {
        this.CreateThumb = CreateThumb;
    }

    public int getResizeMode() {
        return ResizeMode;
    }

    public void setResizeMode(int ResizeMode) {
        this.ResizeMode = ResizeMode;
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
