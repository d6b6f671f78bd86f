/*
 * Fallback wrapper that exposes only a template's type, read live.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.BaseTemplate

class BaseTempleVMShell
constructor(val data: BaseTemplate) : BaseTempleVM {
    override val vmTemplateType: Int
        get() = data.templateType
}
