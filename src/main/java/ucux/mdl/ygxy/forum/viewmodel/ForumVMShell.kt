/*
 * Adapts a Forum model to ForumVM. Most properties read data on each access, and vmReplyCnt and
 * vmIsFollow write back into it. Content is parsed from data.Cont once, lazily, and
 * vmImageContents and vmDesc are built from that parsed result and cached, so later changes to
 * data.Cont do not show up in them.
 */
package ucux.mdl.ygxy.forum.viewmodel

import pritaria.util.friendlyString

import ucux.entity.content.BaseContent
import ucux.entity.content.ErrorContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.entity.content.TextContent
import ucux.mdl.ygxy.forum.model.Forum

class ForumVMShell(val data: Forum) : ForumVM {
    companion object {
        @JvmStatic
        fun getRealContent(data: Forum): BaseContent {
            // Falls back to ErrorContent holding the raw text (empty when Cont is null) if parsing
            // yields null, so vmContent is never null.
            return BaseContent.toRealContent(data.Cont) ?: ErrorContent(data.Cont?:"")
        }
    }

    override val vmContent: BaseContent by lazy { getRealContent(data) }

    override val vmImageContents by lazy {
        arrayListOf<ImageContent>().apply {
            val cont = vmContent

            // Only ListContent yields images, and any other content gives an empty list. Order
            // follows the beans, so [Image A, Grid[B, C]] gives [A, B, C].
            if (cont is ListContent)
                cont.contBeans?.forEach {
                    if (it is ImageContent)
                        add(it)
                    else if (it is GridImageContent) {
                        if (!it.Images.isNullOrEmpty())
                            addAll(it.Images)
                    }
                }
        }
    }

    override val vmDesc: String by lazy {
        (vmContent as? ListContent)?.contBeans?.firstOrNull {
            it is TextContent
        }?.let { (it as TextContent).desc } ?: ""
    }

    override val vmBackImage: String get() = data.BackImage.orEmpty()

    override val vmWidth: Int get() = data.Width

    override val vmHeight: Int get() = data.Height

    override val vmReadCnt: Int get() = data.ReadCnt

    override val vmId: Long get() = data.ForumID

    override val vmPid: Long get() = data.PID
    
    override val vmUid: Long get() = data.UID
    
    override val vmTitle: String get() = data.Title.orEmpty()

    override val vmDate: String get() = data.Date.friendlyString()

    /**
     * Reads ReplyCnt live, so ReplyCnt 3 gives "3回答", and a change made through vmReplyCnt shows
     * at once.
     */
    override val vmAnswerCount: String get() = "${data.ReplyCnt}回答"

    override var vmReplyCnt: Int
        get() = data.ReplyCnt
        set(value) {
            data.ReplyCnt = value
        }

    override var vmIsFollow: Boolean
        get() = data.IsFollow
        set(value) {
            data.IsFollow = value
        }
}
