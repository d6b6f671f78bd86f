/*
 * A title-less DialogFragment whose window, once started, is given a transparent background and
 * the full screen width. onCreateView is final and hands the content over to createContentView.
 */
package andme.core.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment whose window fills the screen width without a title or frame; subclasses
 * give the content in [createContentView].
 */
abstract class FullScreenDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return createContentView(inflater, container, savedInstanceState)
    }

    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog's window exists by then. The transparent
        // drawable replaces the dialog's default background, and only the width is changed, so the
        // height stays as the window sets it.
        dialog?.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            w.attributes = lp
        }
    }
}
