/*
 * Sorts ascending by type; for example, lhs type 2 against rhs 5 gives -3, so lhs comes first.
 */
package ucux.app.info.send

import java.util.Comparator

import ucux.entity.content.BaseContent

// Orders contents by their type
internal object InfoSendBaseActivityContentSort : Comparator<BaseContent> {
    override fun compare(lhs: BaseContent, rhs: BaseContent): Int {
        return lhs.type - rhs.type
    }
}
