/*
 * Shows a centered score dialog with a star rating, a comment box and a vote checkbox, and passes
 * the entered values to a callback supplied by the caller. The caller sets the callback with
 * setConfirmClickListener before showing the dialog. On submit, the dialog reads all three inputs,
 * hands them with itself to that callback and dismisses. Cancel dismisses without calling the
 * callback.
 */
package ucux.app.homework

import andme.core.app.FullScreenDialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ucux.app.R

class HwScoreDialog : FullScreenDialogFragment() {

    /**
     * Receives the dialog, the star rating, the trimmed comment and the vote as 1 or 0; when it is
     * null, submit only dismisses.
     */
    private var confirmListener: ((DialogFragment, Float, String, Int) -> Unit)? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homework_dialog_score, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener({ this@HwScoreDialog.dismiss() })

        val ratingBar = requireView().findViewById<RatingBar>(R.id.ratingBar)
        // the rating never drops below one star
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating < 1) {
                // Setting 1f fires this listener again with rating 1, which fails the check, so it
                // does not loop; for example, a drag to 0.5 snaps back to 1.
                requireView().findViewById<RatingBar>(R.id.ratingBar).rating = 1f
            }

        }

        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            val r = requireView().findViewById<RatingBar>(R.id.ratingBar).rating
            val comment = requireView().findViewById<EditText>(R.id.edtComment).text.toString().trim();
            // A checked box becomes 1 and an unchecked one becomes 0.
            val vote = if (requireView().findViewById<CheckBox>(R.id.cbVote).isChecked) 1 else 0
            confirmListener?.invoke(this, r, comment, vote)
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog and its window may be null here, so each step is null-safe and does nothing
        // in that case.
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }


    /**
     * Returns this dialog so the call can be chained with showing it.
     */
    fun setConfirmClickListener(confirmListener: ((DialogFragment, Float, String, Int) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }

}
