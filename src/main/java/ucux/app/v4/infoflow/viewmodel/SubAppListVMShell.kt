/*
 * Adapts a SubAppListTemplate to SubAppListVM. Padding, radius and the wrapped app list are
 * computed once when the shell is built, so later changes to the template's fields do not show up
 * in them. The template type is read from the template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import halo.common.android.dip

import ucux.app.v4.infoflow.template.SubAppListTemplate
import ucux.core.app.CoreApp

class SubAppListVMShell(val data: SubAppListTemplate) : SubAppListVM {
    override val vmLeftPadding: Int = CoreApp.instance().dip(data.Left)
    override val vmTopPadding: Int = CoreApp.instance().dip(data.Top)
    override val vmRightPadding: Int = CoreApp.instance().dip(data.Right)
    override val vmBottomPadding: Int = CoreApp.instance().dip(data.Bottom)
    override val vmRadius: Int = CoreApp.instance().dip(data.Radius)

    override val vmSubApps: List<SubAppVM>? = data.SubApps?.map { SubAppVMShell(it) }

    override val vmTemplateType: Int get() = data.templateType

}
