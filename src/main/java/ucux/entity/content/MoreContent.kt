package ucux.entity.content

/**
 * The marker that stands for "more items follow" at the end of a shortened content list.
 */
object MoreContent : BaseContent() {
    init {
        Type = -11
        desc = "查看更多"
    }
}
