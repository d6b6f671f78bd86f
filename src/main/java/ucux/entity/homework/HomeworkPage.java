package ucux.entity.homework;

import java.util.List;

/**
 * One page (picture) of a homework with the check points marked on it.
 */
public class HomeworkPage {

    public long picseqid;
    public String imgurl;
    public List<Checkpoint> checkpointlist;

    public HomeworkPage() {
    }

    /**
     * One check point of a page: isright 0 marks a wrong answer.
     */
    public static class Checkpoint {

        public long pointid;
        public int isright;

        public Checkpoint() {
        }
    }
}
