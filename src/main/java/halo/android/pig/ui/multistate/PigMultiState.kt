/*
 * Declares calls that show a loading indicator or a text message, or hide them.
 */
package halo.android.pig.ui.multistate

import android.view.View

interface PigMultiState {

    fun showMultiStateLoading()

    fun hideMultiState()

    fun showMultiStateText(text: String)

    fun showMultiStateText(text: String, onClick: ((View) -> Unit)?)

    fun hideMultiStateLoading()
}
