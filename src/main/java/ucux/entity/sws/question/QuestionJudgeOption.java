package ucux.entity.sws.question;

/**
 * One option of a true-or-false question.
 */
public class QuestionJudgeOption extends QuestionAnswerOption {

    public String Name;

    public QuestionJudgeOption() {
    }
}
