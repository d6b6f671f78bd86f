/*
 * Adapts a SubAppTextOverListTemplate. The item list is wrapped once at construction and stays
 * null when SubApps is null. The display count, ratio and template type are read from the template
 * on every call.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOverListTemplate

class SubAppTextOverListVMShell(val data: SubAppTextOverListTemplate) : SubAppTextOverListVM {

    override val vmSubApps: List<SubAppTextOverVM>? = data.SubApps?.map { SubAppTextOverVMShell(it) }

    override val vmDisplayCnt: Float get() {
        return data.DisplayCnt
    }

    override val vmRatioWidth: Int get() = data.Width

    override val vmRatioHeight: Int get() = data.Height

    override val vmTemplateType: Int get() = data.templateType
}
