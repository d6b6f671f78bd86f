/*
 * Wraps a SubAppTextOver and forwards its thumb, title and action on every read.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOver

class SubAppTextOverVMShell(val data: SubAppTextOver) : SubAppTextOverVM {
    override val vmThumb: String? get() = data.Thumb

    override val vmTitle: String? get() = data.Title

    override val vmAction: String? get() = data.Action


}
