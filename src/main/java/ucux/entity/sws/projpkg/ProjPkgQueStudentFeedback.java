/*
 * Pairs a detail item ID with its status code for feedback.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueStudentFeedback {
    /// 明细ID
    public long ProjPkgItemID;
    /// 状态
    public int ST;
}
