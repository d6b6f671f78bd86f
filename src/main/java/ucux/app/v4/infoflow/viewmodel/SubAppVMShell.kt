package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubApp

/**
 * Every getter reads data live, so changes to data show through.
 */
class SubAppVMShell(val data: SubApp) : SubAppVM {
    override fun getVmThumb(): String? = data.Thumb

    override fun getVmTitle(): String? = data.Title

    override fun getVmAction(): String? = data.Action


}
