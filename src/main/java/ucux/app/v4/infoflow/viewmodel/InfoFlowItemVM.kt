/*
 * The smallest actionable item, holding just a thumbnail and an action.
 */
package ucux.app.v4.infoflow.viewmodel

interface InfoFlowItemVM : BaseActionVM {
    val vmThumb: String?
}
