/*
 * Extends the base detail with a post-assessment status code and feedback text.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueStudentDetl extends ProjPkgQueBaseDetl{
    public int ST;//评定后的状态
    public String FeedbackContent;
}
