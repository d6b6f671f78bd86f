/*
 * Adapts a Topic entity to the BaseTopicDisplay contract. Most properties are delegated to the
 * entity's fields through property references, so reads and writes go straight to the wrapped
 * Topic. Integer status codes are exposed as booleans. Post content is parsed from Cont on demand.
 */
package ucux.model.sns.fblog

import java.util.Date

import pritaria.util.friendlyString

import ucux.bl.R
import ucux.entity.content.BaseContent
import ucux.entity.session.Comment
import ucux.impl.TopicCommentDisplay
import ucux.lib.convert.toObjectList
import ucux.model.sns.BaseTopicDisplay

class FblogTopicDisplay(val data: Topic) : BaseTopicDisplay() {

    override var praiseDataJson: String? by data::TopPraises

    override var commentDataJson: String? by data::TopComments

    override fun parseCommentJson(json: String?): MutableList<TopicCommentDisplay>? = json.toObjectList(Comment::class.java)?.toMutableList()

    override val key: Long by data::TopicID

    val topicID: Long by data::TopicID

    override val uid: Long by data::UID

    override val pic: String by data::UPic

    override val defaultPic: Int get() = R.drawable.skin_ph_avatar

    override val name: String by data::UName

    override val dateString: String
        get() = data.RplDate.friendlyString()

    override var favCnt: Int by data::PraiseCnt

    override val cmtCnt: Int by data::CmtCnt

    /**
     * Only a Hot value of exactly 1 reads as true. Clearing the flag writes 0, so a stored 2 reads
     * as false.
     */
    override var isHotArtical: Boolean
        get() = data.Hot == 1
        set(value) {
            if (value) {
                data.Hot = 1
            } else {
                data.Hot = 0
            }
        }

    override var isPraise: Boolean by data::IsPraise

    override val floorNo: Int by data::FloorNo

    /**
     * Gagged means FollowerStatus == -2. Clearing writes 1 rather than the earlier value, so a
     * status of 0 that is gagged and then ungagged ends up as 1.
     */
    var isGag: Boolean
        get() = data.FollowerStatus == -2
        set(value) {
            if (value) {
                data.FollowerStatus = -2
            } else {
                data.FollowerStatus = 1
            }
        }

    override var isTop: Boolean by data::IsTop

    private var realContent: BaseContent? = null

    // Parsed from Cont on first access and cached afterwards
    override val realContentEntity: BaseContent?
        get() {
            // Null or empty Cont is never parsed. A null parse result is not cached, so the next
            // access parses again.
            if (!(data.Cont?.isEmpty() ?: true) && realContent == null)
                realContent = BaseContent.toRealContent(data.Cont)
            return realContent
        }

    override val date: Date by data::RplDate

    override val comparatorID: Long by data::TopicID

    override val isAsc: Boolean
        get() = false
}
