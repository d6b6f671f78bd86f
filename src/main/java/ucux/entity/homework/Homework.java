package ucux.entity.homework;

public class Homework {

    private int State;
    private String Answertime;
    private String Pagelist;

    public Homework() {
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getAnswertime() {
        return Answertime;
    }

    public void setAnswertime(String Answertime) {
        this.Answertime = Answertime;
    }

    public String getPagelist() {
        return Pagelist;
    }

    public void setPagelist(String Pagelist) {
        this.Pagelist = Pagelist;
    }
}
