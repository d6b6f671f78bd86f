/*
 * Holds a JMode integer, defaulting to 0, and an optional JModeMsg text.
 */
package ucux.entity.relation.contact

data class GroupJMode @JvmOverloads constructor(
    @JvmField var JMode:Int = 0 ,
    @JvmField var JModeMsg:String? = null
)
