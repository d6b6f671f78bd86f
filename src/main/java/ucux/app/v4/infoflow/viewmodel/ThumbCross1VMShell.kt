package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross1Template

/**
 * Only the item wrapper is fixed at construction; title, ratio, type and action are read from data
 * on every call.
 */
class ThumbCross1VMShell(val data: ThumbCross1Template) : ThumbCross1VM {
    /**
     * A null Item leaves vmItem null, and no wrapper is created.
     */
    private val vmItem: InfoFlowItemVM? = data.Item?.let {
        InfoFlowItemVMShell(it)
    }

    override fun getVmItem(): InfoFlowItemVM? {
        return vmItem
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
