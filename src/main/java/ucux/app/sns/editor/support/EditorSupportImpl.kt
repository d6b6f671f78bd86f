/*
 * Sends each editor tab click to the editor for that kind of media. Each editor is created lazily,
 * the first time it is used. When an editor finishes, its callback adds the result to the attached
 * content adapter and scrolls to the new item after a delay. The adapter is set by
 * attachContentAdapter and cleared by detachContentAdapter, and every callback reaches it through
 * a null-safe call. Activity results go only to editors that already exist, so an editor that was
 * never opened is not built just to receive one. Subclasses must handle voice clicks and may
 * replace the image editor or the audio-picture config.
 */
package ucux.app.sns.editor.support

import andme.core.support.ui.ToastAM
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.sns.editor.BaseEditor
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.FileEditor
import ucux.app.sns.editor.ImageEditor
import ucux.app.sns.editor.PluginEditor
import ucux.app.sns.editor.PuzzleEditor
import ucux.app.sns.editor.VideoEditor
import ucux.app.sns.editor.VoiceImageEditor
import ucux.app.sns.editor.adapter.EditorContentAdapter
import ucux.app.sns.editor.tab.PluginTab
import ucux.app.sns.editor.tab.Tab
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent

/**
 * 编辑器功能提供者抽象
 */
abstract class EditorSupportImpl(open val editorCtx: EditorContext) : EditorSupport {

    /**
     * Stays null until attachContentAdapter is called. Because every result callback checks it
     * with ?., a result that arrives after detach changes nothing.
     */
    var adapter: EditorContentAdapter? = null
        protected set

    override fun attachContentAdapter(adapter: EditorContentAdapter) {
        this.adapter = adapter
    }

    override fun detachContentAdapter() {
        adapter = null
    }

    /**
     * Delay, in milliseconds, passed to scrollToPosition together with each new item's position.
     */
    val SCROLL_TO_NEW_POSITION_DELAY: Long = 500

    /**
     * The Lazy is kept as its own value so onActivityResult can call isInitialized() without
     * creating the editor.
     */
    private val puzzleEditorDelegate = lazy {
        PuzzleEditor(editorCtx)
                .setOnResultCallback {
                    adapter?.apply {
                        scrollToPosition(addPuzzleContent(it), SCROLL_TO_NEW_POSITION_DELAY)
                    }
                }
    }
    private val puzzleEditor: BaseEditor<PuzzleContent> by puzzleEditorDelegate

    /**
     * Open so a subclass can supply its own image editor. onActivityResult forwards to imageEditor
     * only when this delegate reports isInitialized().
     */
    open val imageEditorDelegate
            = lazy {
        ImageEditor(editorCtx)
                .setOnResultCallback {
                    adapter?.apply {
                        // Two or more picked images become one grid content. A list of size 1 (or
                        // 0) goes to addImageContents instead.
                        if (it.size > 1)
                            scrollToPosition(addGridImageContent(ContentSupport.newGridImageContent(it)), SCROLL_TO_NEW_POSITION_DELAY)
                        else
                            scrollToPosition(addImageContents(it), SCROLL_TO_NEW_POSITION_DELAY)
                    }
                }
    }

    open val imageEditor: BaseEditor<List<ImageContent>> by imageEditorDelegate

    /**
     * Called on every voice-image click, so each launch gets a new config object.
     */
    protected open fun createAudioPicConfig() = AudioPicExtConfig()
    private val audioImageEditorDelegate = lazy {
        VoiceImageEditor(editorCtx)
                .apply {
                    setOnResultCallback {
                        adapter?.apply {
                            scrollToPosition(addVoiceImageContent(it), SCROLL_TO_NEW_POSITION_DELAY)
                        }
                    }
                }
    }
    private val audioImageEditor by audioImageEditorDelegate

    private val videoEditorDelegate = lazy {
        VideoEditor(editorCtx)
                .setOnResultCallback {
                    adapter?.apply {
                        scrollToPosition(addVideoContent(it), SCROLL_TO_NEW_POSITION_DELAY)
                    }
                }
    }
    private val videoEditor by videoEditorDelegate

    private val fileEditorDelegate = lazy {
        FileEditor(editorCtx)
                .setOnResultCallback {
                    adapter?.apply {
                        scrollToPosition(addFileContents(it), SCROLL_TO_NEW_POSITION_DELAY)
                    }
                }
    }
    private val fileEditor by fileEditorDelegate

    private val pluginEditorDelegate = lazy {
        PluginEditor(editorCtx)
                .setOnResultCallback { c ->
                    adapter?.apply {
                        scrollToPosition(addBaseContent(c), SCROLL_TO_NEW_POSITION_DELAY)
                    }
                }
    }
    private val pluginEditor by pluginEditorDelegate

    protected open fun execImageClick() {
        imageEditor.start()
    }

    protected open fun execPuzzleClick() {
        puzzleEditor.start()
    }

    protected open fun execVoiceImageClick() {
        // The config is assigned before start(), so the editor launches with it.
        audioImageEditor.extConfigs = createAudioPicConfig()
        audioImageEditor.start()
    }

    /**
     * Subclasses must handle this themselves. It receives the clicked view, which may be null.
     */
    protected abstract fun execVoiceClick(view: View?)

    protected open fun execVideoClick() {
        videoEditor.start()
    }

    protected open fun execFileClick() {
        fileEditor.start()
    }

    /**
     * Only a PluginTab holds what the plugin editor needs. Any other tab whose type is 100 causes
     * an UnsupportedOperationException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun execPluginClick(tab: Tab) {
        if (tab is PluginTab) {
            pluginEditor.execPlugin(tab)
        } else {
            throw UnsupportedOperationException("无法识别的菜单类型")
        }
    }

    /**
     * Chooses the action from tab.type. For example, 6 opens the video editor and 100 runs a
     * plugin. Type 3 does nothing, while 0, 1000 and any unlisted type only show a toast.
     * NameNotFoundException can come only from the plugin branch.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun onEditorTabClick(view: View?, tab: Tab) {
        when (tab.type) {
            7 -> {
                execFileClick()
            }
            6 -> {
                execVideoClick()
            }
            4 -> {
                execVoiceClick(view)
            }
            1 -> {
                execImageClick()
            }
            5 -> {
                execVoiceImageClick()
            }
            2 -> {
                execPuzzleClick()
            }
            3 -> {
                // no action for this tab type
            }
            0 -> {
                ToastAM.toast(editorCtx.getCtx(), "暂未实现其他")
            }
            1000 -> {
                ToastAM.toast(editorCtx.getCtx(), "暂未实现更多")
            }
            100 -> {
                execPluginClick(tab)
            }
            else -> {
                ToastAM.toast(editorCtx.getCtx(), "暂未实现")
            }
        }
    }

    /**
     * No request codes are filtered here. The same result goes, in a fixed order, to every editor
     * that has already been created, and each one decides whether the result concerns it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (puzzleEditorDelegate.isInitialized()) {
            puzzleEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (imageEditorDelegate.isInitialized()) {
            imageEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (audioImageEditorDelegate.isInitialized()) {
            audioImageEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (videoEditorDelegate.isInitialized()) {
            videoEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (fileEditorDelegate.isInitialized()) {
            fileEditor.onActivityResult(requestCode, resultCode, data)
        }
        if (pluginEditorDelegate.isInitialized()) {
            pluginEditor.onActivityResult(requestCode, resultCode, data)
        }
    }

}
