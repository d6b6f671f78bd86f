/*
 * Plain data holder for a member's submission entry: ID, name, picture and progress status.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueCommit {
    public long UMID;
    public String Name;
    public String Pic;
    public int ST;//0学生未提交；1学生已提交然后家长未查阅(和老师审阅和回复同级)；2家长已查阅
}
