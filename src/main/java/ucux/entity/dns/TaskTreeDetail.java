package ucux.entity.dns;

import java.util.Date;
import java.util.List;

public class TaskTreeDetail {

    private String SubTasks;
    private long TaskNoID;
    private long MTypeID;
    private String St;
    private int Score;
    private int ComCnt;
    private int RecCnt;
    private String Condition;
    private boolean IsCommit;
    private Date EndDate;

    public TaskTreeDetail() {
    }

    public String getSubTasks() {
        return SubTasks;
    }

    public void setSubTasks(String SubTasks) {
        this.SubTasks = SubTasks;
    }

    public long getTaskNoID() {
        return TaskNoID;
    }

    public void setTaskNoID(long TaskNoID) {
        this.TaskNoID = TaskNoID;
    }

    public long getMTypeID() {
        return MTypeID;
    }

    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }

    public String getSt() {
        return St;
    }

    public void setSt(String St) {
        this.St = St;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getComCnt() {
        return ComCnt;
    }

    public void setComCnt(int ComCnt) {
        this.ComCnt = ComCnt;
    }

    public int getRecCnt() {
        return RecCnt;
    }

    public void setRecCnt(int RecCnt) {
        this.RecCnt = RecCnt;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String Condition) {
        this.Condition = Condition;
    }

    public boolean isIsCommit() {
        return IsCommit;
    }

    public void setIsCommit(boolean IsCommit) {
        this.IsCommit = IsCommit;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }
}
