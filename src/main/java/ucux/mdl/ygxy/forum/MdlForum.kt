/*
 * Builds the Bundles and Intents that open the forum home and forum edit fragments inside
 * AMContainerActivity. The Args methods fill a Bundle under fixed keys, and the Intent methods
 * pass that Bundle to the container as the fragment argument.
 */
package ucux.mdl.ygxy.forum

import quateria.frame.ui.AMContainerActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import ucux.lib.convert.toJson
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.edit.ForumEditFragment
import ucux.mdl.ygxy.forum.ui.home.ForumHomeFragment

/**
 * 产生启动页面的Intent
 */
object MdlForum {

    /**
     * Keys under which the Args methods store their values in the Bundle.
     */
    const val EXTRA_MODULE = "EXTRA_MODULE"
    const val EXTRA_SHOW_FAKE_STATUS_BAR = "EXTRA_SHOW_FAKE_STATUS_BAR"
    const val EXTRA_SHOW_TITLE_BAR = "EXTRA_SHOW_TITLE_BAR"

    //产业推荐
    const val MODULE_RECOMMEND = 0

    //行测报告
    const val MODULE_INDUSTRY_REPORT = 1

    @JvmStatic
    fun newForumHomeArgs(module: Int = MODULE_RECOMMEND, showFakeStatusBar: Boolean = true, showTitleBar: Boolean = true): Bundle {
        val bundle = Bundle()
        bundle.putInt(EXTRA_MODULE, module)
        bundle.putBoolean(EXTRA_SHOW_FAKE_STATUS_BAR, showFakeStatusBar)
        bundle.putBoolean(EXTRA_SHOW_TITLE_BAR, showTitleBar)
        return bundle
    }

    /**
     * Unlike newForumHomeArgs, module has no default here, so every caller must choose one.
     */
    @JvmStatic
    fun newForumHomeIntent(ctx: Context, module: Int, showFakeStatusBar: Boolean = true, showTitleBar: Boolean = true): Intent {
        val bundle = newForumHomeArgs(module, showFakeStatusBar, showTitleBar)
        return AMContainerActivity.Builder(ctx, ForumHomeFragment::class.java)
                .setFragmentArgument(bundle)
                .build()
    }

    @JvmStatic
    fun newForumAddArgs(module: Int, parent: Forum? = null): Bundle {
        val bundle = Bundle()
        bundle.putInt(EXTRA_MODULE, module)
        // The parent is stored as JSON under the literal key "extra_data", not under a named
        // constant. When parent is null the key is left out entirely.
        parent?.apply { bundle.putString("extra_data", this.toJson())}
        return bundle
    }

    @JvmStatic
    fun newForumAddIntent(ctx: Context, module: Int, parent: Forum? = null): Intent {
        // The edit screen asks for light mode and a white status bar, while the home intent leaves
        // the builder's defaults.
        return AMContainerActivity.Builder(ctx, ForumEditFragment::class.java)
                .setFragmentArgument(newForumAddArgs(module, parent))
                .setLightMode(true)
                .setStatusBarColor(Color.WHITE)
                .build()
    }
}
