/*
 * Callbacks through which the editor presenter asks for groups or visibility settings, or reports
 * success.
 */
package ucux.app.dns.editor

import ucux.entity.content.BaseContent
import ucux.frame.mvp.MvpView

interface EditorView : MvpView {

    fun jumpToEditSettingPage(contentList: List<BaseContent>)

    fun jumpToSelectGroupsPage(contentList: List<BaseContent>, multiChoice: Boolean)

    fun uploadSuccess()
}
