/*
 * One sub-app entry exposing a nullable thumbnail, title and action.
 */
package ucux.app.v4.infoflow.viewmodel

interface SubAppTextOverVM : BaseActionVM {
    val vmThumb: String?
    val vmTitle: String?
}
