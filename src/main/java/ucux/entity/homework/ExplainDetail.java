package ucux.entity.homework;

/**
 * The explanation of a check point, on the picture of its page.
 */
public class ExplainDetail {

    public HomeworkPage picinfos;

    public ExplainDetail() {
    }
}
