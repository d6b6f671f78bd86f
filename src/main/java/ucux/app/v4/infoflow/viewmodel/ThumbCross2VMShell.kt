package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross2Template

/**
 * Only the items are wrapped at construction; ratio, titles, type and action are read from data on
 * every call.
 */
class ThumbCross2VMShell(val data: ThumbCross2Template) : ThumbCross2VM {
    /**
     * Null Items stays null; each item is wrapped once, in the same order.
     */
    private val vmItems: List<InfoFlowItemVM>? = data.Items?.map {
        InfoFlowItemVMShell(it)
    }

    override fun getVmItems(): List<InfoFlowItemVM>? {
        return vmItems
    }

    override fun getVmRatioWidth(): Int {
        return data.Width
    }

    override fun getVmRatioHeight(): Int {
        return data.Height
    }

    override fun getVmTitle() = data.Title

    override fun getVmSubTitle() = data.SubTitle

    override fun getVmTemplateType(): Int = data.templateType

    override fun getVmAction(): String? = data.Action

}
