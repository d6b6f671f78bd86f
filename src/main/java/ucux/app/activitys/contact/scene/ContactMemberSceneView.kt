/*
 * Callback target that ContactMemberScene passes to shareCode on long click.
 */
package ucux.app.activitys.contact.scene

import ucux.entity.relation.contact.Member

interface ContactMemberSceneView {

    fun onMemberDeleteSuccess(target: Member, roles: List<Member>?)
}
