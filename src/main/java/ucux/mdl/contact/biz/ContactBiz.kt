/*
 * Declares contact queries: the friend list, a student-or-parent check, and the combined contact
 * home list.
 */
package ucux.mdl.contact.biz

import ucux.entity.relation.contact.UserFriend
import ucux.impl.IContactBook

interface ContactBiz {
    fun queryUserFriendList(): List<UserFriend>
    fun isStudentOrParent(uid: Long): Boolean
    fun getContactHomeDataList(): List<IContactBook>
}
