package ucux.entity.sws.question;

/**
 * One blank of a fill-in-the-blank question, with its answer.
 */
public class QuestionFillBlankOption extends QuestionAnswerOption {

    public String Name;

    public QuestionFillBlankOption() {
    }
}
