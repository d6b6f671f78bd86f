/*
 * Hosts one member-list fragment whose behaviour comes from a scene object built from the launch
 * extras. newIntent stores the group id, member type id, scene type and title under fixed extra
 * keys. initViews reads those keys back, picks a scene class and passes it to
 * ContactPersonNoCachedFragment.newInstance, and showFragment places the result in the guidContent
 * container. Any exception during creation is printed and passed to AppUtil.onActivityLoadError.
 */
package ucux.app.activitys.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ucux.app.R
import ucux.app.activitys.contact.scene.ContactMemberScene
import ucux.app.activitys.contact.scene.MultiSelectMemberScene
import ucux.app.activitys.contact.scene.SingleSelectMemberScene
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

class ContactPersonNoCacheActivity : BaseActivityWithSkin() {

    companion object {

        /**
         * The extra keys written here must match the ones initViews reads. A sceneType of 2
         * selects multi-select, 1 selects single-select, and any other value selects the plain
         * member list.
         */
        fun newIntent(ctx: Context, gid: Long, mtypeId: Long, sceneType: Int, title: String): Intent {
            val intent = Intent(ctx, ContactPersonNoCacheActivity::class.java)
            intent.putExtra("extra_data1", gid)
            intent.putExtra("extra_data2", mtypeId)
            intent.putExtra("extra_data3", sceneType)
            intent.putExtra("extra_title", title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()

            setContentView(R.layout.share_layout_only_group_item)

            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        // When the container already holds this fragment, for example after the fragment manager
        // restores it on recreation, returning here keeps that instance instead of replacing it
        // with a new one.
        val fragment = supportFragmentManager.findFragmentById(R.id.guidContent)
        if (fragment != null) {
            if (fragment is ContactPersonNoCachedFragment) {
                return
            }
        }
        // A missing extra reads as 0. So an intent built without newIntent falls to the else
        // branch and shows ContactMemberScene with gid and mTypeId of 0L.
        val flag = intent.getIntExtra("extra_data3", 0)

        if (flag == 2) {

            val scene = MultiSelectMemberScene()
            scene.gid = intent.getLongExtra("extra_data1", 0L)
            scene.mTypeId = intent.getLongExtra("extra_data2", 0L)
            val title = intent.getStringExtra("extra_title")
            scene.title = title

            showFragment(ContactPersonNoCachedFragment.newInstance(scene), false)

        } else if (flag == 1) {

            val scene = SingleSelectMemberScene()
            scene.gid = intent.getLongExtra("extra_data1", 0L)
            scene.mTypeId = intent.getLongExtra("extra_data2", 0L)
            val title = intent.getStringExtra("extra_title")
            scene.title = title

            showFragment(ContactPersonNoCachedFragment.newInstance(scene), false)

        } else {

            val scene = ContactMemberScene()
            scene.gid = intent.getLongExtra("extra_data1", 0L)
            scene.mTypeId = intent.getLongExtra("extra_data2", 0L)
            val title = intent.getStringExtra("extra_title")
            scene.title = title

            showFragment(ContactPersonNoCachedFragment.newInstance(scene), false)

        }
    }

    /**
     * Every caller here passes addToBack false, so the fragment replaces the container content
     * with no custom animation and no back stack entry.
     */
    private fun showFragment(fragment: Fragment, addToBack: Boolean) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        if (addToBack)
            transaction.setCustomAnimations(R.anim.start_activity_in, R.anim.start_activity_out)
        transaction.replace(R.id.guidContent, fragment)
        if (addToBack)
            transaction.addToBackStack(null)
        transaction.commit()
    }

}
