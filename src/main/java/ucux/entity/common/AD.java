package ucux.entity.common;

public class AD {

    private int SNO;

    public long ADID;
    public long ADSpaceID;
    private String AutoCloseTime;
    public String Thumb;
    private String ClickUrl;
    private String Title;
    private String Url;
    private long TypeID;

    public AD() {
    }

    public long getADID() {
        return ADID;
    }

    public void setADID(long ADID) {
        this.ADID = ADID;
    }

    public long getADSpaceID() {
        return ADSpaceID;
    }

    public void setADSpaceID(long ADSpaceID) {
        this.ADSpaceID = ADSpaceID;
    }

    public String getAutoCloseTime() {
        return AutoCloseTime;
    }

    public void setAutoCloseTime(String AutoCloseTime) {
        this.AutoCloseTime = AutoCloseTime;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }

    public String getClickUrl() {
        return ClickUrl;
    }

    public void setClickUrl(String ClickUrl) {
        this.ClickUrl = ClickUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public long getTypeID() {
        return TypeID;
    }

    public void setTypeID(long TypeID) {
        this.TypeID = TypeID;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }
}
