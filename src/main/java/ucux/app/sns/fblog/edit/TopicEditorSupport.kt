/*
 * Builds the tab lists for the circle-post editor. A lazily built list holds seven built-in tabs,
 * with ids 1 to 7, followed by any plugin tabs stored under "FBlog". The main bar and the "更多"
 * overflow list are both cut from that one list, using getMaxMainTabCount as the split point.
 */
package ucux.app.sns.fblog.edit

import ucux.app.R
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.support.EditorSupportImpl
import ucux.app.sns.editor.tab.PluginTab
import ucux.app.sns.editor.tab.Tab
import ucux.frame.biz.PluginBiz

/**
 * 圈子发布内容辅助实现
 */
abstract class TopicEditorSupport(editorCtx: EditorContext) : EditorSupportImpl(editorCtx) {
    /**
     * Built once, on first access, so plugins saved to the database after that are not picked up
     * by this instance.
     */
    private val allTabs: List<Tab> by lazy {
        val tabs = arrayListOf(Tab(1, R.drawable.ic_sns_editor_tab_image, "照片"),
                Tab(2, R.drawable.ic_sns_editor_tab_puzzle, "拼图"),
                Tab(3, R.drawable.ic_sns_editor_tab_face, "表情"),
                Tab(4, R.drawable.ic_sns_editor_tab_voice, "语音"),
                Tab(5, R.drawable.ic_sns_editor_tab_image_voice, "语音图片"),
                Tab(6, R.drawable.ic_sns_editor_tab_video, "视频"),
                Tab(7, R.drawable.ic_sns_editor_tab_file, "文件"))

        getPlugins()?.let {
            if (it.isNotEmpty()) tabs.addAll(it)
        }

        tabs
    }

    /**
     * Returns null when the database lookup gives null, and an empty list when it gives no
     * plugins.
     */
    private fun getPlugins(): List<PluginTab>? {
        val plugins = PluginBiz.getExtPluginListDb("FBlog")
        var pluginTabs: List<PluginTab>? = null
        plugins?.let {
            pluginTabs = it.map { PluginTab(it.name, it.icon, it.actType, it.action, it.minAppVer) }
        }

        return pluginTabs
    }

    private fun createMoreTab(): Tab {
        return Tab(1000, R.drawable.ic_sns_editor_tab_more, "更多")
    }

    override fun fetchMainEditorTabs(): List<Tab>? {
        var uTabs: List<Tab>? = null
        // With 7 built-ins and no plugins, size 7 > 5, so the bar shows indices 0..3 plus the more
        // tab, 5 tabs in all. A list of exactly 5 is shown whole, with no more tab.
        if (allTabs.size > getMaxMainTabCount()) {
            uTabs = allTabs.subList(0, getMaxMainTabCount() - 1).plus(createMoreTab())
        } else {
            uTabs = allTabs
        }

        return uTabs
    }

    override fun fetchMoreEditorTabs(): List<Tab>? {
        var uTabs: List<Tab>? = null
        if (allTabs.size > getMaxMainTabCount()) {
            // Starts at index max-1, where the main bar stopped, so no tab appears in both lists.
            // With 7 tabs this gives indices 4..6. It returns null when everything fits on the
            // main bar.
            uTabs = allTabs.subList(getMaxMainTabCount() - 1, allTabs.size)
        }

        return uTabs
    }

    override fun getMaxMainTabCount(): Int {
        return 5
    }
}
