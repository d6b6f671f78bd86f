/*
 * Holds a question's description text, assessed status and question type code.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgStuQue {

    /// 问题描述
    public String Stem;
    /// 评定后的状态
    public int ST;
    public int QuestionType;
}
