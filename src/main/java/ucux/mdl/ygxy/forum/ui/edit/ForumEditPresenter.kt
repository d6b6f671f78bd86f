/*
 * Configures the forum editor's tabs: the main bar offers a single photo tab, there is no "more"
 * tab list, and voice clicks are overridden with an empty body.
 */
package ucux.mdl.ygxy.forum.ui.edit

import android.view.View

import ucux.app.R
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.support.EditorSupportImpl
import ucux.app.sns.editor.tab.Tab

class ForumEditPresenter constructor(editorCtx: EditorContext) : EditorSupportImpl(editorCtx) {

    override fun getMaxMainTabCount(): Int {
        return 5
    }

    private val mTabs = listOf(
            Tab(1, R.drawable.ic_sns_editor_tab_image, "照片")
    )

    override fun fetchMainEditorTabs(): List<Tab>? {
        return mTabs
    }

    override fun fetchMoreEditorTabs(): List<Tab>? {
        return null
    }

    override fun execVoiceClick(v: View?) {
    }
}
