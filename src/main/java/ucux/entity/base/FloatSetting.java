package ucux.entity.base;

public class FloatSetting {

    private String Action;
    private String Btns;
    private String Desc;

    public FloatSetting() {
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getBtns() {
        return Btns;
    }

    public void setBtns(String Btns) {
        this.Btns = Btns;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }
}
