package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOverListTemplate

/**
 * Sub-app wrappers are built once, but the count, ratio and type are read from data on every call.
 */
class SubAppTextOverListVMShell(val data: SubAppTextOverListTemplate) : SubAppTextOverListVM {

    /**
     * Null SubApps gives null here rather than an empty list.
     */
    private val vmSubApps: List<SubAppTextOverVM>? = data.SubApps?.map { SubAppTextOverVMShell(it) }

    override fun getVmSubApps(): List<SubAppTextOverVM>? {
        return vmSubApps
    }

    /**
     * Returned as stored, so a fractional value passes through unrounded.
     */
    override fun getVmDisplayCnt(): Float {
        return data.DisplayCnt
    }

    override fun getVmRatioWidth(): Int = data.Width

    override fun getVmRatioHeight(): Int = data.Height

    override fun getVmTemplateType(): Int = data.templateType
}
