/*
 * Template view models whose view type defaults to their template type.
 */
package ucux.app.v4.infoflow.viewmodel

interface BaseTempleVM {
   val vmTemplateType:Int


    val viewType: Int get() = vmTemplateType

}
