/*
 * Adapts a ThumbTextHTemplate2 to ThumbTextH2VM; title, subtitle, type and action are read again
 * from the template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextHTemplate2

class ThumbTextH2VMShell(val data: ThumbTextHTemplate2) : ThumbTextH2VM {

    override val vmTitle: String?
        get() {
            return data.Title
        }
    override val vmSubTitle: String?
        get() {
            return data.SubTitle

        }
    override val vmTemplateType: Int
        get() {
            return data.templateType
        }
    override val vmAction: String?
        get() {
            return data.Action
        }

    /**
     * Built once, as a read-only list, when the shell is constructed; a null Items gives null, and
     * later changes to data.Items are not seen.
     */
    override val vmItems: List<InfoFlowHItem2VM>? = data.Items?.let { it->
        return@let  it.map{
            InfoFlowHItem2VMShell(it)
        }
    }
}
