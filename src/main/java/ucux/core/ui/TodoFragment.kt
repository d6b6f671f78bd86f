package ucux.core.ui

import quateria.frame.ui.AMContainerActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.core.R
import ucux.core.ui.base.BaseFragment

class TodoFragment : BaseFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.todo_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.navBack).setOnClickListener {
            // activity is null once the fragment is detached, so a late tap does nothing.
            activity?.finish()
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return AMContainerActivity.Builder(ctx, TodoFragment::class.java)
                    .setTransparentBar()
                    .build()
        }
    }
}
