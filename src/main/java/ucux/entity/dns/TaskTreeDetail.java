/*
 * Holds one task number's branch of a task tree as plain data. Its list of SubTask entries carries
 * each sub task's type, state, score, received and completed counts, condition, hand-in flag and
 * end date. All fields are private and reached through getters and setters.
 */
package ucux.entity.dns;

import java.util.Date;
import java.util.List;

/**
 * One branch of a task tree: a task number and its sub tasks (the apples on the branch).
 */
public class TaskTreeDetail {

    private long TaskNoID;
    /**
     * This stays null until it is set. The getter returns the list itself, so changes made through
     * it change this object.
     */
    private List<SubTask> SubTasks;

    public TaskTreeDetail() {
    }

    public long getTaskNoID() {
        return TaskNoID;
    }

    public void setTaskNoID(long TaskNoID) {
        this.TaskNoID = TaskNoID;
    }

    public List<SubTask> getSubTasks() {
        return SubTasks;
    }

    public void setSubTasks(List<SubTask> SubTasks) {
        this.SubTasks = SubTasks;
    }
    /**
     * One sub task: its state, score, how many received and completed it, its apple colour (Condition),
     * whether it was handed in, and its end date.
     */
    public static class SubTask {

        private int MTypeID;
        private int St;
        /**
         * The score is kept as text rather than as a number.
         */
        private String Score;
        private int ComCnt;
        private int RecCnt;
        private int Condition;
        private boolean IsCommit;
        private Date EndDate;

        public SubTask() {
        }

        public int getMTypeID() {
            return MTypeID;
        }

        public void setMTypeID(int MTypeID) {
            this.MTypeID = MTypeID;
        }

        public int getSt() {
            return St;
        }

        public void setSt(int St) {
            this.St = St;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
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

        public int getCondition() {
            return Condition;
        }

        public void setCondition(int Condition) {
            this.Condition = Condition;
        }

        /**
         * The boolean getter keeps the field name as it is, so the is prefix appears twice.
         */
        public boolean isIsCommit() {
            return IsCommit;
        }

        public void setIsCommit(boolean IsCommit) {
            this.IsCommit = IsCommit;
        }

        /**
         * Returns null when no end date has been set.
         */
        public Date getEndDate() {
            return EndDate;
        }

        public void setEndDate(Date EndDate) {
            this.EndDate = EndDate;
        }
    }
}
