package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbSlideTemplate

/**
 * Items are wrapped once at construction, while the title, subtitle, type and action are read from
 * data on every call.
 */
class ThumbSlideVMShell(val data: ThumbSlideTemplate) : ThumbSlideVM {
    override val vmItems: List<InfoFlowItemVM>? = data.Items?.map { InfoFlowItemVMShell(it) }

    override fun getVmTemplateType(): Int = data.templateType

    override fun getVmTitle() = data.Title

    override fun getVmSubTitle() = data.SubTitle

    override fun getVmAction(): String? = data.Action

}
