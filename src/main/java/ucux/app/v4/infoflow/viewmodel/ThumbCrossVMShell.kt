package ucux.app.v4.infoflow.viewmodel

import android.graphics.Color

import halo.common.android.dip

import ucux.app.v4.infoflow.template.ThumbCrossTemplate
import ucux.core.app.CoreApp
import ucux.core.app.toColorInt

/**
 * Padding, item and background color are fixed at construction; the divider flag, type and ratio
 * are read from data on every call.
 */
class ThumbCrossVMShell(val data: ThumbCrossTemplate) : ThumbCrossVM {
    /**
     * Each padding goes through dip once here, so CoreApp.instance() must be ready before
     * construction.
     */
    private val vmLeftPadding: Int = dip(CoreApp.instance(), data.Left)
    private val vmTopPadding: Int = dip(CoreApp.instance(), data.Top)
    private val vmRightPadding: Int = dip(CoreApp.instance(), data.Right)
    private val vmBottomPadding: Int = dip(CoreApp.instance(), data.Bottom)
    /**
     * A null Item leaves vmItem null, which also makes getVmAction return null.
     */
    private val vmItem: InfoFlowItemVM? = data.Item?.let {
        InfoFlowItemVMShell(it)
    }
    /**
     * Color.TRANSPARENT is passed as the fallback for BackColor.
     */
    private val vmBackgroundColor: Int = toColorInt(data.BackColor, Color.TRANSPARENT)

    override fun getVmLeftPadding(): Int {
        return vmLeftPadding
    }

    override fun getVmTopPadding(): Int {
        return vmTopPadding
    }

    override fun getVmRightPadding(): Int {
        return vmRightPadding
    }

    override fun getVmBottomPadding(): Int {
        return vmBottomPadding
    }

    override fun getVmItem(): InfoFlowItemVM? {
        return vmItem
    }

    override fun getVmBackgroundColor(): Int {
        return vmBackgroundColor
    }

    /**
     * Read live from BottomLine, not cached like the padding values.
     */
    override fun getVmShowEndingDivider(): Boolean {
        return data.BottomLine
    }

    override fun getVmTemplateType(): Int = data.templateType

    override fun getVmRatioWidth(): Int {
        return data.Width
    }

    override fun getVmRatioHeight(): Int {
        return data.Height
    }

    /**
     * This block has no action of its own and uses its item's action, so it returns null when
     * there is no item.
     */
    override fun getVmAction(): String? = getVmItem()?.getVmAction()

}
