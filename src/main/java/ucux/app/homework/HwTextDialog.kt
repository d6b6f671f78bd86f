/*
 * Holds the text given through setText and shows it in a plain message box with an OK button; the
 * text goes into the saved state so a recreated dialog shows it again.
 */
package ucux.app.homework

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the whole text of a text mark.
 */
class HwTextDialog : DialogFragment() {

    private var text: String? = null

    fun setText(text: String?): HwTextDialog {
        this.text = text
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A recreated fragment starts with text null, so it must be saved here.
        outState.putString("text", text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            // Restored before building the dialog, so the message is not lost on recreation.
            text = savedInstanceState.getString("text")
        }
        return AlertDialog.Builder(requireContext())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
