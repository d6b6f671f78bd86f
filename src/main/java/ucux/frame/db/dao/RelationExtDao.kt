/*
 * Declares MemberType lookups by member type id and by group type id, a count of member types per
 * group type, and a deprecated bulk reset.
 */
package ucux.frame.db.dao

import ucux.entity.relation.contact.MemberType

interface RelationExtDao {

    fun queryMemberTypeByMTypeId(mTypeId: Long): List<MemberType>

    fun queryMemberTypeByGTypeId(gTypeId: Long): List<MemberType>

    fun queryMemberTypeByGTypeIdExcludeMTypeId(gTypeId: Long, mTypeId: Long): List<MemberType>

    fun getMemberTypeCount(gTypeId: Long): Long

    @Deprecated("")
    fun resetMemberTypes(datas: List<MemberType>)
}
