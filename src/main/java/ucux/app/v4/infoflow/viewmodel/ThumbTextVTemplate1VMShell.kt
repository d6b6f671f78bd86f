/*
 * Adapts a ThumbTextVTemplate1 to ThumbTextVTemplate1VM, exposing the template's Width and Height
 * as the ratio pair alongside the title fields.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextVTemplate1

 class ThumbTextVTemplate1VMShell(val data: ThumbTextVTemplate1) :
    ThumbTextVTemplate1VM {

    /**
     * The ratio and text values are getters, so each read returns whatever the template holds at
     * that moment.
     */
    override val vmRatioWidth: Int
        get() {
            return data.Width
        }
    override val vmRatioHeight: Int
        get() {
            return data.Height
        }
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
     * Evaluated once during construction, so it is a snapshot; a null Items gives a null list.
     */
    override val vmItems: List<InfoFlowVItem1VM>? = data.Items?.let { it ->
        return@let it.map {
            InfoFlowVItem1VMShell(it)
        }
    }
}
