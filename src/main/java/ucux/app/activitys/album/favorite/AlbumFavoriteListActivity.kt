/*
 * Hosts AlbumFavoriteListFragment as its content under the title "我的收藏". It applies the
 * theme-coloured status bar once the base onCreate has run.
 */
package ucux.app.activitys.album.favorite

import android.os.Bundle

import androidx.fragment.app.Fragment

import ucux.frame.activity.base.BaseReplaceToFragmentActivity

class AlbumFavoriteListActivity : BaseReplaceToFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    protected override fun getContentFragment(): Fragment {
        return AlbumFavoriteListFragment()
    }

    protected override fun getNavigationTitle(): String {
        return "我的收藏"
    }
}
