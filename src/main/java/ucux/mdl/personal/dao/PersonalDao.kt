/*
 * Local storage contract for user tags, kept separate per user id.
 */
package ucux.mdl.personal.dao

import ucux.entity.relation.user.UserTag

interface PersonalDao {

    fun insertOrReplaceUserTags(tags: List<UserTag>?, uid: Long)
    fun queryAllUserTags(uid: Long): List<UserTag>
}
