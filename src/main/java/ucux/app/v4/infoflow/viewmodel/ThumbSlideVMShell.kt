/*
 * Adapts a ThumbSlideTemplate. Items is wrapped into InfoFlowItemVMShell once at construction and
 * stays null if absent. The title, subtitle, template type and action are forwarded from the
 * template.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbSlideTemplate

class ThumbSlideVMShell(val data: ThumbSlideTemplate) : ThumbSlideVM {
    override val vmItems: List<InfoFlowItemVM>? = data.Items?.map { InfoFlowItemVMShell(it) }

    override val vmTemplateType: Int get() = data.templateType

    override val vmTitle get() = data.Title

    override val vmSubTitle get() = data.SubTitle

    override val vmAction: String? get() = data.Action

}
