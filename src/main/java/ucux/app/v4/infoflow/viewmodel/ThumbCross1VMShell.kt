/*
 * Adapts a ThumbCross1Template. Its Item is wrapped once in an InfoFlowItemVMShell at
 * construction, or left null when absent. The ratio, titles, template type and action are read
 * from the template on each call.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross1Template

class ThumbCross1VMShell(val data: ThumbCross1Template) : ThumbCross1VM {
    override val vmItem: InfoFlowItemVM? = data.Item?.let {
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
