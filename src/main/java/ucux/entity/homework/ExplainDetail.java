package ucux.entity.homework;

public class ExplainDetail {

    private String Picinfos;

    public ExplainDetail() {
    }

    public String getPicinfos() {
        return Picinfos;
    }

    public void setPicinfos(String Picinfos) {
        this.Picinfos = Picinfos;
    }
}
