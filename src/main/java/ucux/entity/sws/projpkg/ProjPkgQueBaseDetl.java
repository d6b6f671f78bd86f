package ucux.entity.sws.projpkg;

/**
 * The base of a project package question's detail for one student.
 */
public class ProjPkgQueBaseDetl {

    public ProjPkgQueBaseDetl() {
    }
}
