package ucux.mdl.common.dao

import ucux.entity.common.StringTable

/**
 * 科目数据库实现
 */
interface CommonDao {

    /**
     * 本地科目列表
     */
    fun querySubjectList(): List<StringTable>

    /**
     * 本地保存科目列表
     */
    fun insertOrReplaceSubjectList(subjects: List<StringTable>?)

    /**
     * 本地保存或者更新科目记录
     */
    fun insertOrReplaceSubject(subject: StringTable?)

    /**
     * 本地删除科目记录
     */
    fun deleteSubject(subject: StringTable?)
}
