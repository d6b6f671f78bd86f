/*
 * Screen that shows AlbumFavoriteDetailFragment for a single Favorite passed in as JSON. When it
 * finishes, it returns RESULT_OK to the caller only if that fragment reports isTagChanged.
 */
package ucux.app.activitys.album.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.entity.common.Favorite
import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.lib.convert.toJson

class AlbumFavoriteDetailActivity : BaseReplaceToFragmentActivity() {

    companion object {
        fun newIntent(ctx: Context, data: Favorite): Intent {
            val intent = Intent(ctx, AlbumFavoriteDetailActivity::class.java);
            // The Favorite travels as JSON under "extra_data".
            intent.putExtra("extra_data", data.toJson())
            return intent;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        // Requires intent extras, as newIntent sets them; the whole bundle is handed to the
        // fragment.
        return AlbumFavoriteDetailFragment.newInstant(intent.extras!!);
    }

    override fun finish() {
        supportFragmentManager.findFragmentById(contentId)?.let {
            // If the tag is unchanged, no result is set here.
            if (it is AlbumFavoriteDetailFragment && it.isTagChanged) {
                setResult(Activity.RESULT_OK)
            }
        }
        super.finish()
    }

    override fun getNavigationTitle(): String {
        return "详情"
    }
}
