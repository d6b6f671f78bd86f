package ucux.entity.push.msg;

public class AppLogMsg {

    public int ST;
    public String DT;

    public AppLogMsg() {
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }
}
