/*
 * Provides the shared compose screen for posting a circle entry, an info notice or a homework
 * item, made of text, an image grid, one forwarded content card and a list of file, video or voice
 * attachments. onCreate reads the scene from the intent into the static mSendScene, binds the
 * common views, lets the subclass build its scene layout, and then sets up the bottom menu and the
 * extension plugin slot for that scene. Picker, camera and plugin results return through
 * onActivityResult and are drawn by setAttachListValue or showForwordContent. genInfoContent turns
 * the current screen state into an InfoContent, and reverseInfoContent fills the screen back from
 * one. Back presses offer to save a draft through the subclass's saveDraftBox whenever anything
 * has been entered.
 */
package ucux.app.info.send

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import quateria.core.util.AMDevice
import quateria.core.util.compareVersion
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import java.io.File
import java.util.Collections
import ms.view.ExpandedGridView
import ms.view.TapEditText
import org.simple.eventbus.Subscriber
import self.lucio.component.sweetdialog.SweetAlertDialog
import self.lucio.component.ui.widgets.SoftInputChangeRelativelayout
import ucux.app.R
import ucux.app.UXApp
import ucux.app.activitys.VideoGridActivity
import ucux.app.info.fileshare.FileSelectWayActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.managers.uri.UriHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.views.widgets.FileContentView
import ucux.app.views.widgets.ReverseLayout
import ucux.app.views.widgets.VideoContentView
import ucux.app.views.widgets.VoiceContentView
import ucux.arch.content.AlertBuilder
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.content.process.ImageCaptureProcess
import ucux.core.content.process.ImageProcess
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.common.ExtPlugin
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.ImageContent
import ucux.entity.content.InfoContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.bean.ImageItem
import ucux.frame.biz.PluginBiz
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.emojiutil.EmojiView
import ucux.frame.util.DialogUtil
import ucux.frame.widget.SendGridAdapter
import ucux.lib.convert.toJson
import ucux.lib.convert.toObjectList
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cpt.Comparators

/**
 * 基础框架
 */
abstract class InfoSendBaseActivity : BaseActivityWithSkin(), View.OnClickListener, SoftInputChangeRelativelayout.ISoftInputStateChangeListener, SendGridAdapter.GridVisibilityListener, AdapterView.OnItemClickListener, TapEditText.OnEditTextTapListener {

    companion object {

        /**
         * Lives in the companion, so one value is shared by every instance. Each onCreate
         * overwrites it from the "extra_type" extra, falling back to SEND_TYPE_CIRCLE.
         */
        var mSendScene = 0

        const val SEND_BY_GID_EXACT = 1
        const val SEND_BY_GID_UNKNOWN = 2

        /**
         * onActivityResult uses these request codes, together with ImageProcess.REQUEST_CAPTURE,
         * to tell apart which screen returned a result.
         */
        protected val REQUEST_PLUGIN_CONTENT = 257

        protected val REQUEST_CODE_FILE_CHOOSE = 258
        protected val REQUEST_CODE_SELECT_VIDEO = 259

        /**
         * initBottomMenusAndPlugins treats any scene other than SEND_TYPE_INFO or
         * SEND_TYPE_HOMEWORK the same as the circle scene.
         */
        const val SEND_TYPE_HOMEWORK = 11
        const val SEND_TYPE_CIRCLE = 101
        const val SEND_TYPE_INFO = 1

        /**
         * These labels fill the picture action sheet in this order. Index 0 opens the camera and
         * any other index opens the album.
         */
        private val MENU_CAMERA = "拍照"
        private val MENU_ALBUMS = "从相册选择"
    }

    /**
     * Created lazily on first use. It is reached either from onCameraClick or from a capture
     * result in onActivityResult, and it hands the captured file to onPhotographResult.
     */
    protected val photographProcess by lazy { ImageCaptureProcess { onPhotographResult(it) } }

    /**
     * Read only once, when initBaseView builds the grid adapter. A subclass must therefore change
     * it in beforeInitView, or the adapter keeps the old limit.
     */
    protected var maxImgCnt = 9

    /**
     * The text is trimmed, so input made only of whitespace counts as empty in isEditContentEmpty.
     */
    protected val inputContent: String
        get() = sendEdit.text.toString().trim()

    protected val gid: Long
        get() = 0

    protected lateinit var appHead: RelativeLayout
    protected lateinit var mScrollView: ScrollView
    protected lateinit var rootLayout: RelativeLayout
    protected lateinit var bottomLayout: LinearLayout

    protected lateinit var attachListContainer: LinearLayout  //附件列表

    protected lateinit var appTitle: TextView
    protected lateinit var headRightTxt: TextView
    protected lateinit var btmMenuContainer: LinearLayout
    protected lateinit var picBtn: Button
    protected lateinit var videoBtn: Button
    protected lateinit var emojiBtn: Button
    protected lateinit var fileBtn: Button
    protected lateinit var extpluginOne: View
    protected lateinit var voiceBtn: Button
    protected lateinit var rootContent: RelativeLayout
    protected lateinit var sendEdit: TapEditText
    protected lateinit var imgGrid: ExpandedGridView
    protected lateinit var adapter: SendGridAdapter
    protected lateinit var forwordLayout: FrameLayout
    protected lateinit var mEmojiView: EmojiView

    /**
     * Stays null until setAttachListValue sets it. Picking files or a video replaces the whole
     * list, so attachments of any other kind are dropped at that point.
     */
    protected var attachList: MutableList<BaseContent>? = null//附件列表
    /**
     * showForwordContent sets this and its card's delete button clears it. genInfoContent
     * serializes it only while forwordLayout still holds the card view.
     */
    protected var forwordContent: BaseContent? = null

    /**
     * setAttachListValue sorts the attachments in place with this comparator before drawing them,
     * so views appear in this order.
     */
    private val mContentSort: Comparator<BaseContent> = InfoSendBaseActivityContentSort

    /**
     * dispatchTouchEvent stores the ACTION_DOWN position here so that it can measure how far the
     * finger moved by ACTION_UP.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    /**
     * This property and the two below return false when attachList is null. coverAttachmentTag
     * uses them to decide whether a confirm dialog is needed.
     */
    protected val isExistsFileAttach: Boolean
        get() = attachList != null && attachList!!.any { it is FileContent }

    protected val isExistsVideoAttach: Boolean
        get() = attachList != null && attachList!!.any { it is VideoContent }

    protected val isExistsVoiceAttach: Boolean
        get() = attachList != null && attachList!!.any { it is VoiceContent }

    /**
     * Converts every FileContent in attachList to a GroupFile, skipping video and voice items, so
     * that the file picker receives the current selection. Gives an empty list when attachList is
     * null.
     */
    private val fileEntities: List<GroupFile>
        get() {
            val lstEntity = ArrayList<GroupFile>()
            attachList?.forEach {
                if (it is FileContent) {
                    lstEntity.add(FileShareUtil.toFileEntity(it).convertToGroupFile())
                }
            }
            return lstEntity
        }

    interface OnFileShareDeleteClickListener {
        fun onFileShareDeleteClick(target: View, fileContent: FileContent)
    }

    private val fileDeleteListener = object : OnFileShareDeleteClickListener {
        override fun onFileShareDeleteClick(target: View, fileContent: FileContent) {
            removeContent(target, fileContent)
        }
    }

    /**
     * Asks for confirmation first, then removes bc from attachList and target from the container.
     * When attachList is null, nothing is removed.
     */
    private fun removeContent(target: View, bc: BaseContent) {
        AlertBuilder.buildAlert(this,
                "确定移除?",
                null,
                Pair("确定") {
                    DialogUtil.hideDialog(it)
                    attachList?.let { list ->
                        list.remove(bc)
                        attachListContainer.removeView(target)
                    }
                },
                null,
                false,
                false,
                true)
    }

    private val videoDeleteListener = object : VideoContentView.OnVideoDeleteClickListener {
        override fun onVideoDeleteClick(view: VideoContentView, content: VideoContent) {
            removeContent(view, content)
        }
    }

    /**
     * beforeInitView runs before setContentView so that a subclass can adjust fields such as
     * maxImgCnt in time. mSendScene is set before initSceneView and initBottomMenusAndPlugins,
     * which both read it. Registering on the event bus lets delImageByScan receive its events;
     * onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        beforeInitView()

        setContentView(R.layout.activity_info_send)
        applyThemeColorStatusBar()
        mSendScene = intent.getIntExtra("extra_type", SEND_TYPE_CIRCLE)

        initBaseView()
        initSceneView()//场景化布局
        initBottomMenusAndPlugins()
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    protected open fun beforeInitView() {}

    protected abstract fun initSceneView()

    /**
     * 基础视图
     */
    private fun initBaseView() {
        // The navigation bar views come from the ucux.bl resources and the rest from the app's own
        // layout. Every button registers this activity, so all of their clicks are routed through
        // onClick.
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        appTitle = findViewById(ucux.bl.R.id.navTitle)
        appHead = findViewById(ucux.bl.R.id.navBar)

        headRightTxt = findViewById(R.id.navMore)
        headRightTxt.text = "发布"
        headRightTxt.setOnClickListener(this)

        bottomLayout = findViewById(R.id.bottom_layout)

        attachListContainer = findViewById(R.id.grp_file_container)
        mScrollView = findViewById(R.id.scroll_view)

        rootLayout = findViewById(R.id.root_layout)
        sendEdit = findViewById(R.id.send_edit)
        sendEdit.setOnEditTapListener(this)


        btmMenuContainer = findViewById(R.id.grp_bottom_menu_root)
        picBtn = findViewById(R.id.pic_btn)
        picBtn.setOnClickListener(this)
        emojiBtn = findViewById(R.id.emoji_btn)
        emojiBtn.setOnClickListener(this)
        voiceBtn = findViewById(R.id.voice_btn)
        voiceBtn.setOnClickListener(this)
        videoBtn = findViewById(R.id.btn_video)
        videoBtn.setOnClickListener(this)
        fileBtn = findViewById(R.id.btn_file)
        fileBtn.setOnClickListener(this)

        extpluginOne = findViewById(R.id.extplugin_one)
        rootContent = findViewById(R.id.root_content)
        mEmojiView = findViewById(R.id.v_emoji)
        // Emoji picked in the emoji panel are written into sendEdit.
        mEmojiView.setTargetEditText(sendEdit)
        // The adapter starts with no images and a limit of maxImgCnt. It reports through
        // OnVisibile and OnInvisibility when imgGrid should be shown or hidden.
        adapter = SendGridAdapter(this, null, maxImgCnt).apply {
            setGridVisibilityListener(this@InfoSendBaseActivity)
        }

        imgGrid = findViewById(R.id.img_grid)
        imgGrid.setOnItemClickListener(this)
        imgGrid.adapter = adapter

        forwordLayout = findViewById(R.id.forwordLayout)
    }

    private fun initBottomMenusAndPlugins() {

        // Maps the scene to the plugin position key: info gives "Info_Notify", homework gives
        // "Info_Hw", and everything else gives "FBlog".
        val extPluginPosition = when (mSendScene) {
            SEND_TYPE_INFO -> "Info_Notify"
            SEND_TYPE_HOMEWORK -> "Info_Hw"
            else -> "FBlog"//SEND_TYPE_CIRCLE
        }

        val extPlugins = PluginBiz.getExtPluginListDb(extPluginPosition)//插件列表

        // In the circle scene the slot takes no space. In the other scenes it stays INVISIBLE so
        // that it keeps its place in the menu row.
        if (mSendScene == SEND_TYPE_CIRCLE) {
            extpluginOne.visibility = View.GONE
        } else {
            //以下为场景：SEND_TYPE_INFO、SEND_TYPE_HOMEWORK
            //站位，保持版面不乱
            extpluginOne.visibility = View.INVISIBLE
        }

        // With no plugins the slot stays hidden and gets no click listener of its own.
        if (extPlugins == null || extPlugins.isEmpty()) return//未安装插件

        val tv_icon = extpluginOne.findViewById<ImageView>(R.id.iv_icon)
        val tv_name = extpluginOne.findViewById<TextView>(R.id.tv_plugin_name)

        // With exactly one plugin, the slot appears only once the plugin icon has loaded, and a
        // click opens that plugin directly. With more than one, the slot shows a "more" entry that
        // opens a popup grid.
        if (extPlugins!!.size == 1) {

            val plugin = extPlugins!![0]

            tv_name.text = plugin.name

            ImageLoader.load(this,
                    R.drawable.tint_writemsg_more,
                    plugin.icon,
                    object : ucux.core.integration.imageloader.ImageLoader.DrawableListener() {
                        override fun onDrawableLoaded(drawable: Drawable) {
                            extpluginOne.visibility = View.VISIBLE
                            tv_icon.setImageDrawable(drawable)
                            tryApplySkinView(tv_icon)
                        }
                    })
            extpluginOne.setOnClickListener { onPluginClick(plugin) }
        } else {
            extpluginOne.visibility = View.VISIBLE
            extpluginOne.setOnClickListener { showMorePlugin(extPlugins!!) }
            tv_name.text = "更多"
            tv_icon.setImageResource(R.drawable.tint_writemsg_more)
            tryApplySkinView(tv_name)
        }
    }

    // 更多插件
    private fun showMorePlugin(lstData: List<ExtPlugin>) {

        // Sorts the caller's list in place. The adapter is built afterwards from the same list, so
        // popup positions match indices into lstData.
        Collections.sort(lstData, Comparators.SNO_CPT_ASC)

        val gridView = ReverseLayout(this)
        gridView.setNumColumns(5)
        gridView.setAdapter(PluginAdapter(this, lstData.map { ExtPluginDelegate(it) }.toMutableList()))
        gridView.setBackgroundColor(resources.getColor(R.color.theme_dark_gray_bg))

        // The popup is focusable and dismisses on outside touches. The background drawable is set
        // because PopupWindow needs one on older platform versions for outside touches to dismiss
        // it.
        val popWindow = PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.isTouchable = true
        popWindow.isOutsideTouchable = true

        popWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        popWindow.contentView.isFocusableInTouchMode = true
        popWindow.contentView.isFocusable = true


        val location = intArrayOf(0, 0)
        extpluginOne.getLocationOnScreen(location)

        // Measures the grid without limits before showing it, so its height is known. The popup's
        // y is the slot's screen top minus that height, which places it just above the slot: a
        // slot top of 1500 and a grid height of 300 give 1200.
        gridView.measure(View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.UNSPECIFIED))
        popWindow.showAtLocation(btmMenuContainer, Gravity.TOP, 0, location[1] - gridView.measuredHeight)

        gridView.setOnItemClickListener { view, position ->
            onPluginClick(lstData[position])
        }

    }

    /**
     * Compares the app's versionName with plugin.minAppVer. When the app is older, it shows the
     * unrecognized-action handling and stops. actType 2 opens the inner browser with
     * REQUEST_PLUGIN_CONTENT, so the result returns through onPluginContentBack. Any other type is
     * resolved as a URI.
     */
    private fun onPluginClick(plugin: ExtPlugin) {
        val context = UXApp.instance()
        val pm = context.packageManager
        val pi = pm.getPackageInfo(context.packageName, 0)
        val versionName = pi.versionName
        val minAppVer = plugin.minAppVer
        if (compareVersion(versionName, minAppVer) < 0) {//旧版本
            UriHelper.unrecognizedAction(this, null)
            return
        }

        if (plugin.actType == 2) {
            PBIntentUtl.runInnerBrowser(this, plugin.action, REQUEST_PLUGIN_CONTENT)
        } else {
            UriResolver.resolver(this, plugin.action)
        }
    }


    /**
     * Handles event bus posts tagged IMAGE_DELETE by removing the grid item that matches the
     * posted data string. Errors are uploaded instead of being thrown.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    fun delImageByScan(data: String) {
        try {
            adapter.delItemByData(data)
        } catch (ex: Exception) {
            AppUtil.uploadError(this, ex)
        }

    }

    /**
     * The cell just past the last image opens the album: with 3 images, positions 0 to 2 open the
     * viewer and position 3 picks more. Any image cell opens the scan viewer at that position,
     * showing every image with deletion allowed.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            if (position == adapter.imageDatas.size) {
                onAlbumsClick()
            } else {
                val scanEntity = ScanEntity().apply {
                    firstPosition = position
                    canDel = true
                    actions = (null)
                    items = adapter.imageDatas.map {
                        ScanItem(R.drawable.ph_square_img, it.schemaPath, 1)
                    }
                }
                PBIntentUtl.runImageScan(this, scanEntity)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    /**
     * An image with a non-empty thumbImg becomes a type 0 item keyed by that thumbnail. Any other
     * image becomes type 1 with its local and schema paths, which is the mapping genInfoContent
     * reverses. The text, the forward card and the attachments are then restored; null
     * attachContents clears the attachment list.
     */
    protected open fun reverseInfoContent(infoContent: InfoContent?) {
        if (infoContent == null) return

        val imageContents = infoContent.imageList
        if (imageContents != null && imageContents.isNotEmpty()) {

            val lstItem = imageContents.map {
                ImageItem().apply {
                    if (!TextUtils.isEmpty(it.thumbImg)) {
                        type = 0
                        schemaPath = it.thumbImg
                    } else {
                        type = 1
                        localPath = it.localPath
                        schemaPath = it.schemaPath
                    }
                }
            }

            imgGrid.visibility = View.VISIBLE
            adapter.changeDatas(lstItem)
        }

        infoContent.desc?.takeIf { it.isNotEmpty() }?.let {
            sendEdit.setText(EmojiUtil.instances().transferEmoji(this, it))
            sendEdit.setSelection(it.length)
        }

        //reverse forword content
        showForwordContent(infoContent.webPageContent)

        //reverse attachList
        setAttachListValue(infoContent.attachContents)

    }

    /**
     * Type 0 grid items write only thumbImg, and every other item writes localPath and schemaPath.
     * imageList stays unset when there are no images. Each attachment is stored as its own JSON
     * string, in the order setAttachListValue sorted them.
     */
    protected fun genInfoContent(desc: String): InfoContent {
        val infoContent = InfoContent()
        infoContent.desc = (desc)

        val lstImage = adapter.imageDatas
        if (lstImage != null && lstImage.size > 0) {
            val images = ArrayList<ImageContent>(lstImage.size)
            for (item in lstImage) {
                val imageContent = ImageContent()
                if (item.type == 0) {
                    imageContent.thumbImg = item.schemaPath
                } else {
                    imageContent.localPath = item.localPath
                    imageContent.schemaPath = item.schemaPath
                }
                images.add(imageContent)
            }
            infoContent.imageList = images
        }

        if (forwordContent != null) {

            if (forwordLayout.childCount > 0)
                infoContent.forwordContentJson = forwordContent!!.toJson()
        }

        if (attachList != null && attachList!!.size > 0) {
            val list = ArrayList<String>()
            for (bc in attachList!!) {
                list.add(bc.toJson())
            }
            infoContent.attachList = list
        }
        return infoContent
    }

    /**
     * Replaces any card already shown. Passing null hides the layout and clears forwordContent.
     */
    protected fun showForwordContent(baseContent: BaseContent?) {

        forwordContent = baseContent

        forwordLayout.removeAllViews()

        if (baseContent != null) {
            forwordLayout.visibility = View.VISIBLE
            val view = layoutInflater.inflate(R.layout.adapter_sns_editor_content_webpage_for_info, forwordLayout, false)
            val itemView = view.findViewById<WebPageContentView>(R.id.webpageContentView)
            itemView.bindValue(baseContent)

            // The card's delete button clears forwordContent and removes the view, so
            // genInfoContent leaves the forwarded content out afterwards.
            view.findViewById<View>(R.id.iv_del).setOnClickListener {
                forwordContent = (null)

                forwordLayout.visibility = View.GONE
                forwordLayout.removeAllViews()
            }

            forwordLayout.addView(view)
        } else {
            forwordLayout.visibility = View.GONE
        }
    }

    override fun onInputMethodHide() {

    }

    override fun onInputMethodShow() {

    }

    /**
     * 图片隐藏
     */
    override fun OnInvisibility() {
        if (imgGrid.visibility != View.GONE) {
            imgGrid.visibility = View.GONE
        }
    }

    override fun OnVisibile() {
        if (imgGrid.visibility != View.VISIBLE) {
            imgGrid.visibility = View.VISIBLE
        }
    }

    /**
     * A touch counts as a tap when it lasts under 250 ms and moves under 40 px on each axis. Taps
     * between the header's bottom and the bottom layout's top go first to onContentRectTouchEvent.
     * Whatever the branch, the event is still passed to super exactly once, including after an
     * exception.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val isDebuggable = AMCore.isDebuggable()
        try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = ev.x
                    lastY = ev.y
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = lastX - ev.x
                    val deltaY = lastY - ev.y
                    val isTap = (ev.eventTime - ev.downTime < 250
                            && Math.abs(deltaX) < 40
                            && Math.abs(deltaY) < 40)

                    if (!isTap) {
                        return super.dispatchTouchEvent(ev)
                    }

                    if (ev.y > appHead.bottom && ev.y < bottomLayout.top) {
                        onContentRectTouchEvent(ev)
                    } else {
                        return super.dispatchTouchEvent(ev)
                    }
                }
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * The inner rectangle starts at sendEdit's window position and spans its width. Its height is
     * twice the view height when the text has fewer than 2 lines, and one view height otherwise.
     * With y0 of 200 and a height of 60, one line gives 200 to 320 and three lines give 200 to
     * 260; edges are excluded.
     */
    protected open fun onContentRectTouchEvent(ev: MotionEvent) {
        val loc = intArrayOf(0, 0)
        sendEdit.getLocationInWindow(loc)

        var _maxLine = 2
        if (sendEdit.lineCount >= _maxLine) {
            _maxLine = 1
        }
        val x0 = loc[0]
        val y0 = loc[1]

        val y1 = sendEdit.height * _maxLine + y0
        val x1 = x0 + sendEdit.width

        if (ev.x > x0 && ev.x < x1 && ev.y > y0 && ev.y < y1) {
            onEditTextInnerRectTouch(ev)
        } else {
            onEditTextOutRectTouch(ev)
        }
    }

    protected open fun onEditTextInnerRectTouch(ev: MotionEvent) {

    }

    /**
     * Closes at most one thing per tap: the keyboard if it is shown, otherwise the emoji panel.
     * Returns whether anything was closed.
     */
    protected open fun onEditTextOutRectTouch(ev: MotionEvent): Boolean {
        if (isSoftInputShow) {
            AMDevice.hideSoftInput(this)
            return true
        }

        if (mEmojiView.visibility != View.GONE) {
            mEmojiView.visibility = View.GONE
            return true
        }

        return false
    }

    /**
     * Treats the keyboard as shown when the root layout's bottom is more than 100 px above the
     * screen height: on a 1920 px screen, a bottom of 1100 is below 1820, so it counts as shown.
     */
    private val isSoftInputShow: Boolean
        get() = rootLayout.bottom < resources.displayMetrics.heightPixels - 100

    /**
     * A tap on the text field hides the emoji panel.
     */
    override fun onEditTextTaped() {
        hideEmojiLayout()
    }

    protected fun hideEmojiLayout() {
        val isDebuggable = AMCore.isDebuggable()
        try {
            if (mEmojiView.visibility != View.GONE) {
                mEmojiView.visibility = View.GONE
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    /**
     * When onBackPressedImpl has shown the draft dialog, the activity stays open until the user
     * answers it.
     */
    override fun onBackPressed() {
        if (!onBackPressedImpl()) {
            super.onBackPressed()
        }
    }


    /**
     * Returns true only when there is content and the draft dialog was shown without an error. On
     * an error it returns false, so the back action goes ahead normally.
     */
    protected open fun onBackPressedImpl(): Boolean {
        val isDebuggable = AMCore.isDebuggable()
        var success = false
        try {
            if (!isEditContentEmpty) {
                showAlertForDraft()
                success = true
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

        return success
    }

    /**
     * The screen counts as empty only when the trimmed text, the image grid, the attachments and
     * the forwarded content are all empty.
     */
    protected open val isEditContentEmpty: Boolean
        get() {
            var flag = false
            if (inputContent.isEmpty()) {
                if (adapter.imageDatas.size <= 0 && attachList.isNullOrEmpty() && forwordContent == null) {
                    flag = true
                }
            }
            return flag
        }


    /**
     * Both buttons close the activity. Confirming calls saveDraftBox first; if that throws, the
     * activity still finishes and the toast shows the failure message. Cancel finishes without
     * saving.
     */
    protected open fun showAlertForDraft() {
        AlertBuilder.buildAlert(this,
                "您已编辑内容，是否保存到草稿箱？",
                null,
                Pair("确定") {
                    DialogUtil.hideDialog(it)

                    val isDebuggable = AMCore.isDebuggable()
                    var throwable: Throwable? = null
                    try {
                        saveDraftBox()

                        mActivity.finish()
                        ToastAM.toast(this, "已保存")
                    } catch (e: Throwable) {
                        throwable = e
                        if (isDebuggable)
                            e.printStackTrace()
                        AMCore.getExceptionHandlerAM().handleCatchException(e)
                    }

                    if (throwable != null) {
                        mActivity.finish()
                        ToastAM.toast(this, "保存草稿失败：" + getFriendlyMessage(throwable!!))
                    }
                },
                Pair("取消") {
                    DialogUtil.hideDialog(it)

                    mActivity.finish()
                },
                false,
                false,
                true)
    }

    protected abstract fun saveDraftBox()

    /**
     * Navigation back finishes only when onBackPressedImpl did not show the draft dialog. Each
     * bottom menu button first runs onBottomMenuClickHook, which closes the keyboard.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ucux.bl.R.id.navBack -> if (!onBackPressedImpl()) {
                finish()
            }
            R.id.navMore -> onSendClick()
            R.id.pic_btn -> {
                onBottomMenuClickHook()
                onPictureClick()
            }
            R.id.emoji_btn -> {
                onBottomMenuClickHook()
                switchEmojiLayoutVisibility()
            }
            R.id.voice_btn -> {
                onBottomMenuClickHook()
                onVoiceClick()
            }
            R.id.btn_file -> {
                onBottomMenuClickHook()
                onFileClick()
            }
            R.id.btn_video -> {
                onBottomMenuClickHook()
                onVideoClick()
            }
            R.id.extplugin_one -> {
                onBottomMenuClickHook()
                val url = if (!AppDataCache.instance().isPrdEnv)
                    "http://teacherbill.example/teacherBill.html?contentjscall=GetGoabcWork&token=" + AppDataCache.instance().token
                else
                    AppDataCache.instance().questionnaireUrl
                PBIntentUtl.runInnerBrowser(this, url, REQUEST_PLUGIN_CONTENT)
            }
        }
    }

    protected open fun onBottomMenuClickHook() {
        if (isSoftInputShow)
            AMDevice.hideSoftInput(mActivity)
    }

    /**
     * Toggles the emoji panel between GONE and VISIBLE.
     */
    private fun switchEmojiLayoutVisibility() {
        if (mEmojiView.visibility == View.GONE) {
            mEmojiView.visibility = View.VISIBLE
        } else {
            mEmojiView.visibility = View.GONE
        }
    }

    protected open fun onVoiceClick() {

    }

    /**
     * The sheet is dismissed before either action runs.
     */
    private fun onPictureClick() {

        AlertBuilder.buildActionSheet(this, *arrayOf(MENU_CAMERA, MENU_ALBUMS), cancelable = false, listener = { sheet, i ->
            sheet?.dismiss()
            if (i == 0) {
                onCameraClick()
            } else {
                onAlbumsClick()
            }
        }).show()
    }

    /**
     * Refuses when the adapter can take no more images, and shows the maxImgCnt limit in a toast.
     * Otherwise it starts a capture whose result reaches onPhotographResult through
     * photographProcess.
     */
    protected fun onCameraClick() {
        if (!adapter.isCanAddImage) {
            val msg = String.format("最多添加%d张图片", maxImgCnt)
            ToastAM.toast(this, msg)
            return
        }

        photographProcess(this@InfoSendBaseActivity, ImageProcess.REQUEST_CAPTURE)
    }

    /**
     * A captured photo becomes a type 1 item whose local and schema paths are both the file's
     * absolute path.
     */
    internal open fun onPhotographResult(file: File) {
        val item = ImageItem().apply {
            id = 0
            name = ("本地图片")
            localPath = (file.absolutePath)
            schemaPath = (localPath)
            type = 1
        }
        adapter.addImage(item)
    }

    /**
     * When any attachment already exists, the user must confirm replacing it, and the message
     * names the existing kind. Otherwise the picker opens at once.
     */
    private fun onVideoClick() {
        val tag = coverAttachmentTag()
        if (tag == null || tag.isEmpty()) onVideoClickImpl()
        else {
            alertAttachmentCover("已存在的$tag" + "将会被${if ("视频" == tag) "" else "视频"}替换，是否继续") {

                DialogUtil.hideDialog(it)
                onVideoClickImpl()
            }
        }
    }

    /**
     * The chosen video returns under REQUEST_CODE_SELECT_VIDEO and replaces all attachments.
     */
    protected open fun onVideoClickImpl() {
        val intent = VideoGridActivity.newIntent(this, 30 * 1000, true)
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO)
    }

    /**
     * Later checks overwrite earlier ones, so voice wins over file and file wins over video: a
     * list with a video and a file gives the file label. Returns null when there are no
     * attachments.
     */
    private fun coverAttachmentTag(): String? {
        if (isExistsVideoAttach || isExistsFileAttach || isExistsVoiceAttach) {
            var tag = if (isExistsVideoAttach) "视频" else "附件"
            tag = if (isExistsFileAttach) "文件" else tag
            tag = if (isExistsVoiceAttach) "语音" else tag
            return tag
        }
        return null
    }

    /**
     * Follows the same confirm-then-open flow as onVideoClick, with the file picker as the next
     * step.
     */
    protected fun onFileClick() {
        val tag = coverAttachmentTag()
        if (tag == null || tag.isEmpty()) onFileClickImpl()
        else {
            alertAttachmentCover("已存在的$tag" + "将会被文件替换，是否继续") {

                DialogUtil.hideDialog(it)
                onFileClickImpl()
            }
        }
    }

    /**
     * Passes the files currently attached so that the picker starts from the existing selection.
     */
    protected open fun onFileClickImpl() {
        val intent = FileSelectWayActivity.newIntent(this, fileEntities, 3)
        startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSE)
    }

    /**
     * The dialog has only a continue button. next receives the dialog and must hide it itself, as
     * every caller here does.
     */
    protected fun alertAttachmentCover(msg: String, next: (SweetAlertDialog) -> Unit) {

        AlertBuilder.buildAlert(this,
                msg,
                null,
                Pair("继续", next),
                null,
                false,
                false,
                true)
    }

    /**
     * Clears the old views and keeps the given list object itself, sorting it in place. A row is
     * drawn for each file, video or voice item; other content types are kept in the list but not
     * shown. A null or empty list hides the container.
     */
    protected fun setAttachListValue(attachList: MutableList<BaseContent>?) {

        attachListContainer.removeAllViews()
        this.attachList = attachList

        if (attachList != null && attachList.size > 0) {
            attachListContainer.visibility = View.VISIBLE

            Collections.sort(attachList, mContentSort)

            for (bc in attachList) {

                if (bc is FileContent) {
                    val fileView = layoutInflater.inflate(R.layout.adapter_sns_editor_content_file_for_info, attachListContainer, false)
                    val itemView = fileView.findViewById<FileContentView>(R.id.fileContentView)
                    itemView.bindValue(bc)

                    fileView.findViewById<View>(R.id.iv_del).setOnClickListener {
                        fileDeleteListener.onFileShareDeleteClick(fileView, bc)
                    }

                    attachListContainer.addView(fileView)
                } else if (bc is VideoContent) {

                    val itemView = VideoContentView(this).apply {
                        bindValue(bc)
                        setOnVideoDeleteClick(videoDeleteListener)
                    }
                    attachListContainer.addView(itemView)

                } else if (bc is VoiceContent) {
                    val voiceView = layoutInflater.inflate(R.layout.adapter_sns_editor_content_voice_for_info, attachListContainer, false)
                    val itemView = voiceView.findViewById<VoiceContentView>(R.id.voiceContentView)
                    itemView.bindValue(bc)

                    voiceView.findViewById<View>(R.id.iv_del).setOnClickListener {

                        removeContent(voiceView, bc)
                    }

                    attachListContainer.addView(voiceView)
                }
            }
        } else {
            attachListContainer.visibility = View.GONE
        }

    }

    /**
     * Results that are not RESULT_OK are ignored. Any exception from the branches below is shown
     * to the user instead of being thrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        try {
            if (requestCode == REQUEST_PLUGIN_CONTENT) {
                // Plugin pages return their content as a string in "extra_data", which
                // onPluginContentBack turns into text or a forward card.
                val jsonContent = data!!.getStringExtra("extra_data")
                onPluginContentBack(jsonContent)
            } else if (requestCode == REQUEST_CODE_FILE_CHOOSE) {

                if (data == null || data.extras == null) return //如果没有选中的文件，就不做任何处理

                // The JSON array of GroupFile becomes FileContent items that replace every
                // attachment. A null or empty string leaves the attachments as they were.
                val jsonArr = data.getStringExtra("extra_result_data")
                if (!jsonArr.isNullOrEmpty()) {
                    val listEntity = jsonArr.toObjectList(GroupFile::class.java)
                    val listBase = ArrayList<BaseContent>()
                    listEntity?.forEach {
                        listBase.add(FileShareUtil.toFileContent(it))
                    }
                    setAttachListValue(listBase)
                }

            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {

                if (data == null || data.extras == null) return //如果没有选中的文件，就不做任何处理

                // The duration extra is divided by 1000 before it is stored, so 15000 becomes
                // 15.0.
                val duration = data.getIntExtra("result_video_duration", 0)
                val path = data.getStringExtra("result_video_path")
                val url = data.getStringExtra("result_video_oss_url")
                val thumbPath = data.getStringExtra("result_video_thumbnail_path")

                val content = VideoContent().apply {
                    localThumbUrl = thumbPath
                    localDataUrl = path
                    dataUrl = url
                    this.duration = duration / 1000f
                }

                // Reuses the file id when a shared file record already exists for this local path.
                FileShareBiz.queryFileByLocalUrl(path)?.let { content.fid = it.fid }

                // The title and size are read from the file on disk at path.
                val file = File(path)
                content.title = file.name
                content.length = file.length()

                // The single video replaces every existing attachment.
                setAttachListValue(ArrayList<BaseContent>().apply { add(content) })

            } else if (requestCode == ImageProcess.REQUEST_CAPTURE) {
                // camera capture result
                photographProcess.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(mActivity, e)
        }

    }

    /**
     * If the string does not parse as content, the raw string is kept as the description of a
     * TextContent.
     */
    private fun onPluginContentBack(json: String) {
        var content: BaseContent?
        try {
            content = BaseContent.toRealContent(json)
        } catch (e: Exception) {
            content = TextContent().apply { desc = json }
        }

        // Content of type 0 or 1 with a non-empty description is appended to the existing text,
        // with the cursor moved to the end. Anything else becomes the forward card, replacing any
        // card already shown.
        if ((content!!.type == 1 || content.type == 0)
                && !content.desc.isNullOrEmpty()) {

            val txt: String = sendEdit.text.toString() + content.desc

            sendEdit.setText(txt)
            sendEdit.setSelection(txt.length)
            return
        }

        showForwordContent(content)
    }

    protected abstract fun onAlbumsClick()

    abstract fun onSendClick()
}
