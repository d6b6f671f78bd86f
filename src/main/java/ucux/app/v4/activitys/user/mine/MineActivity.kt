/*
 * Sets up a screen that only hosts a MineFragment. Start and finish animations are switched off
 * before super.onCreate runs. The activity then inflates its layout, applies an immersive status
 * bar and adds the fragment into guidContent. Any failure during setup goes to the shared UI
 * exception handler.
 */
package ucux.app.v4.activitys.user.mine

import andme.core.AMCore
import andme.core.ktx.applyImmersiveStatusBar
import android.content.Context
import android.os.Bundle
import ucux.app.R
import ucux.frame.activity.base.BaseActivityWithSkin

class MineActivity : BaseActivityWithSkin() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this@MineActivity
        try {
            isActivityStartAnimEnable = (false)
            isActivityFinishAnimEnable = (false)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_layout_only_group_item)
            applyImmersiveStatusBar()

            val fragTransaction = supportFragmentManager.beginTransaction()
            fragTransaction.add(
                    R.id.guidContent,
                    MineFragment()
            )
            fragTransaction.commit()
        } catch (e: Throwable) {
            // A failure is reported here rather than thrown, so the activity stays open with
            // whatever setup had finished.
            AMCore.getExceptionHandlerAM().handleUIException(activity, e)
        }
    }
}
