/*
 * Adapts a ThumbCrossTemplate. The padding goes through CoreApp's dip, the background goes through
 * toColorInt given Color.TRANSPARENT, and the item is wrapped, all once at construction. The
 * divider flag, ratio and template type are read from the template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import android.graphics.Color

import halo.common.android.dip

import ucux.app.v4.infoflow.template.ThumbCrossTemplate
import ucux.core.app.CoreApp
import ucux.core.app.toColorInt

class ThumbCrossVMShell(val data: ThumbCrossTemplate) : ThumbCrossVM {
    override val vmLeftPadding: Int = CoreApp.instance().dip(data.Left)
    override val vmTopPadding: Int = CoreApp.instance().dip(data.Top)
    override val vmRightPadding: Int = CoreApp.instance().dip(data.Right)
    override val vmBottomPadding: Int = CoreApp.instance().dip(data.Bottom)
    override val vmItem: InfoFlowItemVM? = data.Item?.let {
        InfoFlowItemVMShell(it)
    }
    override val vmBackgroundColor: Int = data.BackColor.toColorInt(Color.TRANSPARENT)

    override val vmShowEndingDivider: Boolean get() {
        return data.BottomLine
    }

    override val vmTemplateType: Int get() = data.templateType

    override val vmRatioWidth: Int get() {
        return data.Width
    }

    override val vmRatioHeight: Int get() {
        return data.Height
    }

    /**
     * The action comes from the wrapped item, so it is null whenever the template's Item was null.
     */
    override val vmAction: String? get() = vmItem?.vmAction

}
