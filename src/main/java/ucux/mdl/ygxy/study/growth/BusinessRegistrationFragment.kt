/*
 * Shows a screen with a white navigation bar titled 工商注册. Tapping the back control finishes the
 * hosting activity. Tapping the image opens BusinessRegistrationFragment2 in a new container
 * activity.
 */
package ucux.mdl.ygxy.study.growth

import quateria.frame.ui.AMContainerActivity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.app.R
import ucux.core.ui.base.BaseFragment

class BusinessRegistrationFragment: BaseFragment() {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_business_registration_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The nav bar views are looked up by ucux.bl.R ids, so the inflated layout must contain
        // them or these calls throw.
        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(easy.R.color.white);
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener {
            // activity is null once the fragment is detached, and then the tap does nothing.
            this@BusinessRegistrationFragment.activity?.finish()
        }
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).apply {
            text = "工商注册"
            setTextColor(resources.getColor(skin.def.R.color.black_text))
        }

        view.findViewById<View>(easy.R.id.image).setOnClickListener {
            // context!! throws if the fragment is no longer attached. The builder yields an intent
            // hosting BusinessRegistrationFragment2 with a white status bar and light mode.
            val intent = AMContainerActivity.Builder(context!!, BusinessRegistrationFragment2::class.java).setStatusBarColor(Color.WHITE)
                    .setLightMode(true)
                    .build()
            startActivity(intent)
        }

    }
}
