/*
 * Title view models. The title layout shows when either the title or the subtitle is non-empty.
 */
package ucux.app.v4.infoflow.viewmodel

open interface BaseTitleVM : BaseTempleVM, BaseActionVM {
    val vmTitle: String?
    val vmSubTitle: String?

    val vmShowLayout: Boolean
        get() = vmTitle.isNullOrEmpty().not() || vmSubTitle.isNullOrEmpty().not()

}
