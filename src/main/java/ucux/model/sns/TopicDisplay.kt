/*
 * The contract for a topic shown in lists, covering identity, author, date text, counts, state
 * flags, and praise and comment previews, with date and id comparison inherited from the two
 * comparator interfaces.
 */
package ucux.model.sns

import ucux.entity.content.BaseContent
import ucux.entity.session.Praise
import ucux.impl.DateComparator
import ucux.impl.IDComparator
import ucux.impl.TopicCommentDisplay

interface TopicDisplay : DateComparator, IDComparator {

    val key: Long

    val uid: Long

    val name: String?

    val pic: String?

    val defaultPic: Int

    val dateString: String?

    val cmtCnt: Int

    var favCnt: Int

    val realContentEntity: BaseContent?

    val floorNo: Int

    var isPraise: Boolean

    var isHotArtical: Boolean

    var isTop: Boolean

    val top5Praises: List<Praise>?

    val top5Comment: List<TopicCommentDisplay>?
}
