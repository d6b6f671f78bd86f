/*
 * Adapts a ThumbCross2Template like the single-item variant, except that Items is mapped to a list
 * of InfoFlowItemVMShell at construction. A null Items gives a null list, and an empty Items gives
 * an empty list.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross2Template

class ThumbCross2VMShell(val data: ThumbCross2Template) : ThumbCross2VM {
    override val vmItems: List<InfoFlowItemVM>? = data.Items?.map {
        InfoFlowItemVMShell(it)
    }

    override val vmRatioWidth: Int get() {
        return data.Width
    }

    override val vmRatioHeight: Int get() {
        return data.Height
    }

    override val vmTitle get() = data.Title

    override val vmSubTitle get() = data.SubTitle

    override val vmTemplateType: Int get() = data.templateType

    override val vmAction: String? get() = data.Action

}
