package ucux.entity.homework;

/**
 * One explanation at a check point of a homework page: a text (type 1) or a recorded voice (type 2), placed at
 * a coordinate "x,y" of the page (fractions of its width and height). The teacher's explanations carry a
 * subtype (1 idea, 2 process, 3 summary); roleid 3 marks a student's question.
 */
public class Explain {

    /** the order number shown on the mark */
    public long exseqid;
    public int type;
    public int subtype;
    public int roleid;
    public String text;
    /** the voice on the server */
    public String sndpath;
    /** the voice recorded on this device, sent as a file part with the question */
    public String sndLocalpath;
    public String coordinate;

    public Explain() {
    }

    /**
     * A question written (type 1: content is the text) or recorded (type 2: content is the local voice file)
     * by the student.
     */
    public Explain(long exseqid, int type, String content, String coordinate) {
        this.exseqid = exseqid;
        this.type = type;
        this.roleid = 3;
        if (type == 2) {
            this.sndLocalpath = content;
        } else {
            this.text = content;
        }
        this.coordinate = coordinate;
    }
}
