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
     * One check point of a page at coordinate "x,y" (fractions of the page): isright 0 marks a wrong answer;
     * complaint 1 means the student complained about its correction, 2 that the correction was redressed.
     */
    public static class Checkpoint {

        public long pointid;
        public int isright;
        public int complaint;
        public String coordinate;

        public Checkpoint() {
        }
    }
}
