package ucux.model.sns

import ucux.entity.content.BaseContent
import ucux.entity.session.Praise
import ucux.impl.DateComparator
import ucux.impl.IDComparator
import ucux.impl.TopicCommentDisplay

/**
 * Favorite count and the praise, hot and top flags are mutable through getter and setter pairs.
 */
interface TopicDisplay : DateComparator, IDComparator {

    val key: Long

    val uid: Long

    val name: String?

    val pic: String?

    val defaultPic: Int

    val dateString: String?

    val cmtCnt: Int

    fun getFavCnt(): Int

    fun setFavCnt(cnt: Int)

    val realContentEntity: BaseContent?

    val floorNo: Int

    fun isPraise(): Boolean

    fun setPraise(isPraise: Boolean)

    fun isHotArtical(): Boolean

    fun setHotArtical(isHot: Boolean)

    fun isTop(): Boolean

    fun setTop(isTop: Boolean)

    /**
     * Returns null when there is no stored data.
     */
    fun getTop5Praises(): List<Praise>?

    fun getTop5Comment(): List<TopicCommentDisplay>?
}
