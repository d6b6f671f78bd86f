/*
 * Has no fields or methods beyond an empty no-argument constructor.
 */
package ucux.entity.session.pm;

public class PMSessionAndMembersModel {


    public PMSessionAndMembersModel() {
    }
}
