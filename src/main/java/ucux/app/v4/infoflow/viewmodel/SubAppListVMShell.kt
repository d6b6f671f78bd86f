package ucux.app.v4.infoflow.viewmodel

import halo.common.android.dip

import ucux.app.v4.infoflow.template.SubAppListTemplate
import ucux.core.app.CoreApp

/**
 * Wraps a SubAppListTemplate and fixes its sizes and sub-app list at construction.
 */
class SubAppListVMShell(val data: SubAppListTemplate) : SubAppListVM {
    /**
     * Each size goes through dip once here, so later edits to data are not reflected, and
     * CoreApp.instance() must be ready when this is built.
     */
    private val vmLeftPadding: Int = dip(CoreApp.instance(), data.Left)
    private val vmTopPadding: Int = dip(CoreApp.instance(), data.Top)
    private val vmRightPadding: Int = dip(CoreApp.instance(), data.Right)
    private val vmBottomPadding: Int = dip(CoreApp.instance(), data.Bottom)
    private val vmRadius: Int = dip(CoreApp.instance(), data.Radius)

    /**
     * Stays null when SubApps is null; an empty list stays empty, and each entry is wrapped once.
     */
    override val vmSubApps: List<SubAppVM>? = data.SubApps?.map { SubAppVMShell(it) }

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

    override fun getVmRadius(): Int {
        return vmRadius
    }

    override fun getVmTemplateType(): Int = data.templateType

}
