/*
 * One course filter option; isSelected is local UI state that fastjson neither writes nor reads.
 */
package ucux.mdl.ygxy.model

import com.alibaba.fastjson.annotation.JSONField

class CourseFilter {
    @JvmField var FilterID: Long = 0
    @JvmField var FilterName: String? = null
    @JvmField var FilterType: Int = 0
    @JSONField(serialize = false, deserialize = false)
    @JvmField var isSelected: Boolean = false
}
