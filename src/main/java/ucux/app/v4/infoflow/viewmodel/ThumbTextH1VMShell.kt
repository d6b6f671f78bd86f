/*
 * Adapts a ThumbTextHTemplate1 to ThumbTextH1VM; the text and type getters read the template on
 * each access, but vmItems is fixed at construction.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextHTemplate1

class ThumbTextH1VMShell(val data: ThumbTextHTemplate1) : ThumbTextH1VM {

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
     * A null Items stays null; the explicit type argument makes the list's element type the
     * interface, which an invariant MutableList needs here.
     */
    override val vmItems: MutableList<InfoFlowHItem1VM>? = data.Items?.let { it->
        return@let  it.map{
            InfoFlowHItem1VMShell(it)
        }.toMutableList<InfoFlowHItem1VM>()
    }
}
