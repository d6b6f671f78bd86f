/*
 * Callbacks the presenter uses to push loading, success, error and title bar state.
 */
package ucux.app.v4.infoflow

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

interface InfoFlowView {

    fun renderInfoFlowRequestSuccess(results: List<BaseTempleVM>)

    fun renderInfoFlowRequestError(e: Throwable?)

    fun renderInfoFlowRequestLoading()

    fun renderInfoFlowTitleBar(data: InfoFlowUIData?)
}
