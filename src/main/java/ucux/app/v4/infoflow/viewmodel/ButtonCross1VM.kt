/*
 * A template view model with a title and a runnable action.
 */
package ucux.app.v4.infoflow.viewmodel

interface ButtonCross1VM : BaseTempleVM, BaseActionVM {

    val vmTitle: String?;
}
