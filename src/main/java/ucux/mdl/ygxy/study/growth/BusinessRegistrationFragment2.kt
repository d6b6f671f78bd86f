/*
 * Shows a screen titled 核准名称 with a white navigation bar whose back control finishes the hosting
 * activity. BusinessRegistrationFragment opens it from its image tap.
 */
package ucux.mdl.ygxy.study.growth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.app.R
import ucux.core.ui.base.BaseFragment

class BusinessRegistrationFragment2: BaseFragment() {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_business_registration_fragment2, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(easy.R.color.white);
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener {
            // A null activity after detachment makes this tap a no-op.
            this@BusinessRegistrationFragment2.activity?.finish()
        }
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).apply {
            text = "核准名称"
            setTextColor(resources.getColor(skin.def.R.color.black_text))
        }
    }
}
