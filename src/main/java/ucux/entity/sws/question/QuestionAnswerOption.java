/*
 * Gives each option subclass a public Sort number and an IsAnswer flag.
 */
package ucux.entity.sws.question;

public class QuestionAnswerOption {

    public int Sort;
    public boolean IsAnswer;

    public QuestionAnswerOption() {
    }
}
