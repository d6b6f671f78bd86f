/*
 * Picks the SubTopicPresenter subclass for a list order code, so callers hold only the base type.
 * Any code outside 1 to 3, such as 0, falls back to SubTopicNormalPresenter.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import androidx.annotation.IntDef
import ucux.app.dns.base.topic.TopicDisplayView

/**
 * Description: 子主题列表PresenterFactory
 */
object SubTopicPresenterFactory {

    /** The list orders [create] takes: 1 ascending, 2 descending, 3 host only. */
    @IntDef(1, 2, 3)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SortType

    // 1:正序 2:倒序 3:只看楼主
    @JvmStatic
    internal fun create(type: Int, view: TopicDisplayView): SubTopicPresenter {
        when (type) {
            1 -> return SubTopicNormalPresenter(view)
            2 -> return SubTopicReversePresenter(view)
            3 -> return SubTopicFloorHostPresenter(view)
            else -> return SubTopicNormalPresenter(view)
        }
    }
}
