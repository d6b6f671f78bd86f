/*
 * Hosts LocationChoiceFragment under a titled bar whose extra action sends the chosen location,
 * and reapplies the theme status bar colour on creation and on every skin change.
 */
package ucux.app.v4.mgr.map

import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

class LocationChoiceActivity : BaseReplaceToFragmentActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        try {
            val uri = intent.data
            val canselectParam = uri?.getQueryParameter("canselect")
            // A missing or non-numeric canselect query parameter becomes 0; for example
            // canselect=1 gives 1 and canselect=abc gives 0.
            val canselect = canselectParam?.toIntOrNull()?:0
            return LocationChoiceFragment.newInstance(canselect)
        } catch (e: Exception) {
            // Any failure while reading the intent is rethrown as IllegalArgumentException, so no
            // fragment is created.
            throw IllegalArgumentException("协议传参错误")
        }
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        //查找Fragment，并调用Fragment发送位置信息方法
        supportFragmentManager.fragments
                .firstOrNull { it is LocationChoiceFragment }
                .run {
                    (this as LocationChoiceFragment).tryToSendLocation()
                }
    }

    override fun getNavigationMoreText(): String {
        return "发送"
    }

    override fun getNavigationTitle(): String {
        return "位置信息"
    }
}
