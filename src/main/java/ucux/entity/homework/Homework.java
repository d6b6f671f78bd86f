package ucux.entity.homework;

import java.util.List;

/**
 * A corrected homework: its state, when it was answered, and its pages.
 */
public class Homework {

    public long taskid;
    public int state;
    public long answertime;
    public List<HomeworkPage> pagelist;

    public Homework() {
    }
}
