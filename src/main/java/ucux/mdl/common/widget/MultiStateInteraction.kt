package ucux.mdl.common.widget

import android.view.View

/**
 * The loading, text (empty or error) and hidden states of a [MultiStateView].
 */
interface MultiStateInteraction {
    fun showMultiStateLoading()

    fun hideMultiStateLoading()

    fun showMultiStateText(text: String)

    fun showMultiStateText(text: String, onClick: ((View) -> Unit)?)

    fun hideMultiState()
}
