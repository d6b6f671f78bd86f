package ucux.app.sns.editor.support

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import ucux.app.sns.editor.adapter.EditorContentAdapter
import ucux.app.sns.editor.tab.Tab

/**
 * 编辑器功能支撑
 */
interface EditorSupport {
    /**
     * 获取编辑器的主工作区功能按钮集
     */
    fun fetchMainEditorTabs(): List<Tab>?

    /**
     * 获取编辑器的更多工作区功能按钮集
     */
    fun fetchMoreEditorTabs(): List<Tab>?

    /**
     * 获取主工作区展示的最大按钮数量
     */
    fun getMaxMainTabCount(): Int

    /**
     * 挂载编辑器显示对象
     */
    fun attachContentAdapter(adapter: EditorContentAdapter)

    /**
     * 释放编辑器显示对象
     */
    fun detachContentAdapter()

    /**
     * 编辑器主工作区按钮点击
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun onEditorTabClick(view: View?, tab: Tab)

    /**
     * 编辑器回调接收
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
