/*
 * Hosts FileDownloadFragment under a fixed title and a themed status bar. Callers start it through
 * newIntent, which places the FileEntity in the extras that the fragment reads.
 */
package ucux.app.info.fileshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.activity.base.BaseReplaceToFragmentActivity

/**
 * 文件下载页面
 */
class FileDownloadActivity : BaseReplaceToFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        // The non-null assertion throws if the activity is started without extras, so it must be
        // launched through newIntent.
        return FileDownloadFragment.newInstance(intent.extras!!)
    }

    /**
     * The status bar colour is applied again after a skin change so it follows the new theme.
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun getNavigationTitle(): String =
            "文件下载"

    companion object {

        fun newIntent(context: Context, file: FileEntity): Intent {
            val intent = Intent(context, FileDownloadActivity::class.java)
            intent.putExtra(FileDownloadFragment.EXTRA_FILE_DOWN, file)
            return intent
        }
    }
}
