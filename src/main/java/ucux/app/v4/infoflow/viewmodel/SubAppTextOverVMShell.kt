package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOver

/**
 * Every getter reads data live, so changes to data show through.
 */
class SubAppTextOverVMShell(val data: SubAppTextOver) : SubAppTextOverVM {
    override fun getVmThumb(): String? = data.Thumb

    override fun getVmTitle(): String? = data.Title

    override fun getVmAction(): String? = data.Action


}
