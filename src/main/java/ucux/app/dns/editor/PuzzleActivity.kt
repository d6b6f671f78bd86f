/*
 * Hosts PuzzleFragment and hands it a PuzzleContent under "extra_data". When the navigation "more"
 * action is pressed, it returns the fragment's puzzle under "extra_result_data".
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

/**
 * 拼图
 */
class PuzzleActivity : BaseReplaceToFragmentActivity2() {

    companion object {
        fun newIntent(context: Context, pics : ArrayList<ImageContent>):Intent{
            return Intent(context, PuzzleActivity::class.java).apply {
                // Builds a new PuzzleContent from the given pictures.
                putExtra("extra_data", PuzzleContent(pics, 1))
            }
        }
        fun newIntent(context: Context, puzzle : PuzzleContent):Intent{
            return Intent(context, PuzzleActivity::class.java).apply {
                putExtra("extra_data", puzzle)
            }
        }
    }

    override fun getContentFragment(): Fragment {
        // The whole extras bundle is passed, so the fragment receives "extra_data" unchanged.
        return PuzzleFragment.newInstance(intent.extras)
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        // Expects the first fragment in the manager to be the PuzzleFragment. first() throws if
        // the list is empty.
        val fragment = supportFragmentManager.fragments.first() as PuzzleFragment
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_data", fragment.puzzle))
        finish()
    }

    override fun getNavigationTitle(): String {
        return "拼图"
    }

    override fun getNavigationMoreText(): String {
        return "完成"
    }
}
