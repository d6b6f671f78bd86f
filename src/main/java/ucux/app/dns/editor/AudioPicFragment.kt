/*
 * Lets the user pick one picture, then place voice recordings or right, wrong and half-right tag
 * marks at tapped points on it, and returns the picture with those marks as an ImgVoiceContent.
 * onCreate reads AudioPicExtConfig from the "extra_data" argument, and initViews must run after it
 * because the tool bar is enabled from that config. A tap on the image is handled by the current
 * ToolType: tags go straight into maskAdapter, while a voice tap shows a pending point that the
 * press-to-speak recording fills through AudioRecordStateCallback and addVoice. The picture comes
 * from the camera, the album or a supplied list, is tracked in currentImagePath or
 * currentImageContent, and is checked together with the adapter's items by getAudioContent.
 */
package ucux.app.dns.editor

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.github.chrisbanes.photoview.OnPhotoTapListener
import java.io.File
import ms.view.alert.ActionSheet
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.media.audio.VoiceRecordHelper
import ucux.app.utils.PBIntentUtl
import ucux.arch.content.AlertBuilder
import ucux.core.content.process.ImageCaptureProcess
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.VoiceContent
import ucux.entity.content.getLargeOrDefaultUrl
import ucux.frame.bean.ImageItem
import ucux.lib.configs.UiConfig
import ucux.lib.convert.toObject
import ucux.lib.util.SkinUtil

/**
 * Open so that subclasses can override onSelectPicClick and change how the picture source is
 * offered.
 */
open class AudioPicFragment : BaseFragment() {

    private lateinit var audioImage : ImgVoiceScalableView
    private lateinit var pressToSpeakBtn : View
    private lateinit var btnDelPic : View
    private lateinit var ivSelectPic : View
    private lateinit var layoutEdit : Group
    private lateinit var tvPromptClick : TextView
    private lateinit var toolBtn : CheckBox
    private lateinit var sizeVisible : Group

    private lateinit var recordingHint : TextView
    private lateinit var recordingTime : TextView
    private lateinit var recordingContainer : View
    private lateinit var sizeGroup : RadioGroup

    private lateinit var toolBar : View
    private lateinit var toolGroup : RadioGroup

    /**
     * Always set by onCreate, falling back to a default instance when the argument is missing or
     * fails to parse; it controls tool-bar enabling, the third picture menu entry and the
     * validation message wording.
     */
    private lateinit var extConfig : AudioPicExtConfig



    enum class ToolType
    {
        Voice,
        TagRight,
        TagWrong,
        TagRightWrong
    }

    /**
     * Decides what a tap on the image does; it starts as Voice to match the toolVoice button that
     * initToolbar checks.
     */
    private var toolType = ToolType.Voice
    /**
     * Lets setEmptyContentView open the tool bar automatically only for the first picture shown.
     */
    private var isFirstAddContent = true
    /**
     * Holds every placed item, voices and tags alike, and its data list is what getAudioContent
     * returns; being lazy and using context!!, it must first be touched while the fragment is
     * attached.
     */
    private val maskAdapter by lazy {
        AudioAdapter(context!!)
    }

    /**
     * Inflated with audioImage as the layout parent but not attached, then handed to audioImage in
     * initViews, so audioImage must be assigned before this is first read.
     */
    private val voiceAddingView by lazy{
        LayoutInflater.from(context)
                .inflate(
                        R.layout.editor_adding,
                        audioImage as ViewGroup, false)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor_audio_pic, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Any parse exception is swallowed below and replaced by a default config, so the
            // fragment still opens with bad arguments.
            val json = arguments?.getString("extra_data", null)
            extConfig = json?.toObject(AudioPicExtConfig::class.java) ?: AudioPicExtConfig()
        }catch (e : Exception)
        {
            extConfig = AudioPicExtConfig()
        }
    }

    /**
     * toolBar and toolBtn are looked up in both branches because both set their visibility;
     * toolGroup is assigned only when enabled and stays uninitialized otherwise.
     */
    private fun initToolbar(view : View,isEnable : Boolean){
        toolBar = view.findViewById(R.id.toolbar)
        toolBtn = view.findViewById(R.id.toolBtn)
        if(isEnable)
        {
            toolGroup = view.findViewById(R.id.toolGroup)
            // Checked before the listener is attached, so this initial selection does not go
            // through setToolType.
            toolGroup.check(R.id.toolVoice)

            toolGroup.setOnCheckedChangeListener { _, id ->
                setToolType(when (id) {
                    R.id.toolWrongTag -> ToolType.TagWrong
                    R.id.toolRightTag -> ToolType.TagRight
                    R.id.toolRightWrongTag -> ToolType.TagRightWrong
                    else -> ToolType.Voice
                })
            }

            toolBtn.visibility = View.VISIBLE
            // toolBtn works as a show/hide toggle for the bar; the toolHide button just unchecks
            // it and lets this listener hide the bar.
            toolBtn.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    toolBar.visibility = View.VISIBLE
                } else {
                    toolBar.visibility = View.GONE
                }
            }
            view.findViewById<View>(R.id.toolHide).setOnClickListener {
                toolBtn.isChecked = false
            }
            view.findViewById<View>(R.id.toolHelp).setOnClickListener {

                AlertDialog.Builder(requireContext())
                        .setTitle("使用提示")
                        .setMessage("""
1、添加语音
  选中[语音]菜单之后，在图片上点击选取位置，然后在底部长按按钮录制语音即可。
2、打勾
  选中[打勾]或[打叉]或[打半勾]菜单之后，在图片上点击即可添加。底部'标签大小'工具栏可以设置标记显示尺寸。
3、删除内容
  长按添加的语音或标记即可删除。
4、图片操作
  图片可以双击或者两个手指拉伸进行放大或缩小，放大中的图片可以移动""".trimIndent())
                        .setPositiveButton("关闭"){ d, _ -> d.dismiss()}
                        .show()
            }

        }else{
            toolBtn.visibility = View.GONE
            toolBar.visibility = View.GONE
        }

    }
    /**
     * audioImage is assigned before setAddingView reads voiceAddingView, whose lazy inflation
     * needs audioImage as parent.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        ivSelectPic = view.findViewById(R.id.ivSelectPic)
        ivSelectPic.setOnClickListener(onClick)
        layoutEdit = view.findViewById(R.id.layoutEdit)
        tvPromptClick = view.findViewById(R.id.tvPromptClick)
        pressToSpeakBtn = view.findViewById(R.id.pressToSpeakBtn)
        btnDelPic = view.findViewById(R.id.btnDelPic)
        btnDelPic.setOnClickListener(onClick)

        recordingHint = view.findViewById(R.id.recordingHint)
        recordingTime = view.findViewById(R.id.recordingTime)
        recordingContainer = view.findViewById(R.id.recordingContainer)

        initToolbar(view,isEnableToolBar())

        sizeGroup = view.findViewById(R.id.size_group)
        sizeVisible = view.findViewById(R.id.sizeVisible)

        audioImage = view.findViewById(R.id.audioImg)
        audioImage.setAddingView(voiceAddingView)
        audioImage.setAdapter(maskAdapter)
        audioImage.enableEdit(true)
        // While a voice point is pending, the prompt is swapped for the record button, and the
        // prompt returns once adding completes.
        audioImage.setAddingCallback(object : ImgVoiceScalableView.AddingCallback{
            override fun onPrepareToAdd() {
                showRecordTip(false)
            }

            override fun onComplete() {
                showRecordTip(true)
            }
        })
        audioImage.setOnItemLongClickListener { v:View, position:Int ->
            onMaskItemLongClick(v,position)
        }

        audioImage.setOnPhotoTabListener(imageDotClick)

        // VoiceRecordHelper turns touches on pressToSpeakBtn into recording and reports progress
        // and the result to this callback.
        AudioRecordStateCallback().apply {
            VoiceRecordHelper(context!!)
                    .bindRecordView(pressToSpeakBtn,this)
        }

        // Starts in the empty state: select-picture view shown, editor hidden, and both
        // current-image references cleared.
        setEmptyContentView(true)
    }

    private fun isEnableToolBar():Boolean = extConfig.enablePhotoTag

    /**
     * Does nothing once the fragment has no context; any throwable from a click is passed to the
     * AMCore UI exception handler instead of crashing.
     */
    private val onClick : View.OnClickListener = View.OnClickListener { v ->
        context?.let {ct->
            try {
                when (v.id) {
                    R.id.ivSelectPic -> {
                        onSelectPicClick(1)
                    }
                    R.id.btnDelPic -> {
                        alertDeleteEditContent()
                    }
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ct, e)
            }
        }
    }

    /**
     * PhotoView reports x and y as fractions of the displayed drawable, so marks keep their place
     * when the image is zoomed; the tag size comes from getPhotoTagMultiple at tap time.
     */
    private val imageDotClick : OnPhotoTapListener = OnPhotoTapListener { v, x, y ->
        when(toolType){
            ToolType.Voice -> audioImage.showAddingView(x,y)
            ToolType.TagRight -> maskAdapter.insert(AudioPicManager.createRightMask(x,y,getPhotoTagMultiple()))
            ToolType.TagWrong->maskAdapter.insert(AudioPicManager.createWrongMask(x,y,getPhotoTagMultiple()))
            ToolType.TagRightWrong -> maskAdapter.insert(AudioPicManager.createMidRightWrong(x,y,getPhotoTagMultiple()))
        }
    }

    /**
     * Returns true to consume the long click; the item is removed only after the user confirms the
     * dialog.
     */
    private fun onMaskItemLongClick(view: View, position: Int):Boolean
    {
        AlertBuilder.buildAlert(requireContext()
                ,"确定删除该内容",null
                ,"确定" to { dialog: SweetAlertDialog ->
                    dialog.dismiss()
                    deleteMask(position)
                }
                ,null,false,false,true)
        return true
    }

    /**
     * A position with no item returns silently; items with voiceType 0 also have the file at
     * voice.LocalPath deleted when that path is non-empty and exists, and other items are only
     * removed from the adapter.
     */
    private fun deleteMask(position: Int){
        val item = maskAdapter.getItem(position)
        item?:return

        if(item.voiceType == 0){
            item.voice.LocalPath?.takeIf { it.isNotEmpty() }?.let {
                File(it).apply {
                    if(exists()) delete()
                }
            }
        }
        maskAdapter.remove(position)
    }

    /**
     * Scale factor for new tags from the size radio group, e.g. size_medium gives 2F and size_big
     * 4F; no checked button gives 1F.
     */
    private fun getPhotoTagMultiple() : Float = when(sizeGroup.checkedRadioButtonId){
        R.id.size_big-> 4F
        R.id.size_medium->2F
        else->1F
    }

    /**
     * Selecting the current tool again returns early, so the prompt and panels are not reset
     * twice.
     */
    private fun setToolType(toolType : ToolType){
        if(this.toolType == toolType){
            return
        }

        this.toolType = toolType
        // Showing the prompt also hides the record button, so switching tools never leaves a
        // recording button for a point that is no longer pending.
        showRecordTip(true)

        if( this.toolType!= ToolType.Voice)
        {
            setImageTagToolType()
        }
        else
        {
            setVoiceToolType()
        }
    }

    private fun setVoiceToolType(){
        sizeVisible.visibility = View.GONE
    }

    /**
     * Hides any pending voice point so it is not left on the image while tagging.
     */
    private fun setImageTagToolType(){
        audioImage.hideAddingView()
        pressToSpeakBtn.visibility = View.INVISIBLE
        sizeVisible.visibility = View.VISIBLE
    }

    private fun alertDeleteEditContent(){
        AlertBuilder.buildAlert(requireContext()
                ,"确认清除所选的图片及所做的操作？",null
                ,"确定" to { dialog: SweetAlertDialog ->
                    dialog.dismiss()
                    deleteEditContent()
                }
                ,null,false,false,true)
    }

    /**
     * Clears the placed items and the view's edit state, then returns to the empty state, which
     * also drops both current-image references.
     */
    private fun deleteEditContent(){
        maskAdapter.data.clear()
        audioImage.resetEdit()
        setEmptyContentView(true)
    }

    /**
     * The empty branch is the only place currentImagePath and currentImageContent are both
     * cleared.
     */
    private fun setEmptyContentView(isContentEmpty : Boolean){
        if(isContentEmpty)
        {
            ivSelectPic.visibility = View.VISIBLE
            layoutEdit.visibility = View.GONE
            currentImagePath = null
            currentImageContent = null
        }
        else
        {
            ivSelectPic.visibility = View.GONE
            layoutEdit.visibility = View.VISIBLE
            //首次选中图片，并且启用了标记工具则打开工具栏
            if(isFirstAddContent && isEnableToolBar())
            {
                toolBtn.isChecked = true
                isFirstAddContent = false
            }
        }
    }

    /**
     * true shows the prompt, built from the current tool type, and hides the record button; false
     * hides the prompt and shows the button while a voice point waits for a recording.
     */
    private fun showRecordTip(flag : Boolean) {
        if (flag) {
            tvPromptClick.visibility = View.VISIBLE
            val type = when(toolType){
                ToolType.TagRight -> "打勾"
                ToolType.TagWrong -> "打叉"
                ToolType.TagRightWrong -> "打半勾"
                else -> "添加语音"
            }

            tvPromptClick.text = "点击图片$type"
            pressToSpeakBtn.visibility = View.INVISIBLE
        } else {
            tvPromptClick.visibility = View.INVISIBLE
            pressToSpeakBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when no point is pending; the first two entries of the coordinate list are used
     * as x and y, and a null entry throws there.
     */
    private fun addVoice(path : String){
        audioImage.getAddingCoordinate()?.let {
            it->
            ImgVoiceContent.ImageVoice().apply {
                setCoordinate(it.get(0)!!,it.get(1)!!)
                voice = VoiceContent(path, null, getVoiceDuration(path)).also {
                    it.FileName = File(path).name
                }
            }.also {
                maskAdapter.insert(it)
            }
        }
    }

    /**
     * Returns whole seconds by integer division of the player's millisecond duration, e.g. 2500 ms
     * gives 2; the player is released in every case.
     */
    private fun getVoiceDuration(path: String): Int {
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val duration = player.duration
        player.release()
        return duration / 1000
    }

    private fun keepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun cancelScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The shared audio player is released each time the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        AudioPlayerHelper.release()
    }

    /**
     * Valid only when the image has a localPath or thumbImg and there is at least one placed item,
     * tags included; a toast is shown only when asked and a context exists.
     */
    private fun checkContent( content : ImgVoiceContent, showMessage : Boolean) : Boolean{
        val image : ImageContent = content.image
        val voices = content.voices

        if(image.localPath.isNullOrEmpty() && image.thumbImg.isNullOrEmpty()){
            if(showMessage)
                context?.let {
                ToastAM.toast(it,"请添加照片")
            }
            return false
        }

        if(voices.isEmpty()){
            if(showMessage)
                context?.let {
                ToastAM.toast(it, "请添加${if(extConfig.enablePhotoTag) "语音或标记" else "语音"}信息")
            }
            return false
        }

        return true
    }

    /**
     * Prefers the content picked from the supplied list and otherwise wraps currentImagePath; a
     * null showError is treated as true, and invalid content returns null, e.g. a camera photo
     * with no marks gives null and a toast.
     */
    fun getAudioContent(showError: Boolean? = true) : ImgVoiceContent? {
        val content = ImgVoiceContent(currentImageContent?:ImageContent().also {
            it.localPath = currentImagePath
        }, maskAdapter.data)
        return if (checkContent(content, showError ?: true)) content else null
    }

    /**
     * Default hook that opens the picture menu allowing maxCount pictures.
     */
    protected open fun onSelectPicClick(maxCount : Int){
        selectPic(maxCount)
    }

    /**
     * The first two entries are fixed and the third is added only when specifiedPicContents is
     * non-empty, labelled by specifiedPicMenu or a default text.
     */
    private fun selectPic(maxCount: Int) {
        val menus = mutableListOf("\u62cd\u7167", "\u76F8\u518C")

        val specifiedPicMenu = extConfig.specifiedPicMenu.run { if(isNullOrEmpty()) "从已有内容中选择" else this }
        if(!extConfig.specifiedPicContents.isNullOrEmpty())
        {
            menus.add(specifiedPicMenu)
        }

        ActionSheet.createBuilder(activity, childFragmentManager)
                .setCancelButtonTitle("\u53D6\u6D88")
                .setOtherButtonTitles(*menus.toTypedArray())
                .setCancelableOnTouchOutside(true)
                .setListener(object : ActionSheet.ActionSheetListener{
                    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                        // The chosen entry is matched by its label, and the specified-menu branch
                        // is tested first, so that label wins if it equals a fixed one.
                        val item = menus[index]
                        when(item){
                            specifiedPicMenu -> onSpecifiedMenuClick()
                            "\u62cd\u7167" -> onCameraClick()
                            "\u76F8\u518C" -> onAlbumClick(maxCount)
                        }
                    }

                    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

                    }
                })
                .show()
    }

    /**
     * The !! relies on the menu entry existing only when the list is non-empty; only the first
     * selected item is used.
     */
    private fun onSpecifiedMenuClick(){
        val specifiedPicContents = extConfig.specifiedPicContents!!
        val fragment = AudioImageSpecifiedSelectDialogFragment.newInstance(specifiedPicContents,1){
            val content = it.firstOrNull()
            content?.let {content->
                val url = getLargeOrDefaultUrl(content)
                // Uses the large URL when present, else the item's localPath, else an empty
                // string.
                loadImage(if(url.isNullOrEmpty()) content.localPath ?: "" else url)
                // Set after loadImage so getAudioContent sends this content instead of a fresh one
                // built from the path.
                currentImageContent = content
            }
        }

        fragment.show(childFragmentManager,"extconfigmenu")
    }

    /**
     * Created once on first camera use, so it already exists when the camera result arrives in
     * onActivityResult.
     */
    internal lateinit var cameraProcess : ImageCaptureProcess
    protected fun onCameraClick(){
        if(!this::cameraProcess.isInitialized){
            cameraProcess = ImageCaptureProcess {
                loadImage(it.absolutePath)
            }
        }

        cameraProcess.invoke(this, REQUEST_CODE_TAKE_PHOTO)
    }

    protected fun onAlbumClick(maxCount: Int){
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_SELECT_PIC, maxCount, null)
    }

    /**
     * Only one source is used: camera and album results clear currentImageContent, so
     * getAudioContent falls back to this path.
     */
    private var currentImagePath : String? = null
    private var currentImageContent : ImageContent? = null
    private fun loadImage(local: String?)
    {
        setEmptyContentView(false)
        currentImagePath  = local
        audioImage.loadImage(local?:"",SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                // The process's callback runs loadImage with the captured file's path.
                cameraProcess.onActivityResult(requestCode, resultCode, data)
                currentImageContent = null
            }
            // The picker's ImageItem list is converted to ImageContent, and only the first picture
            // is loaded; an empty result leaves the current picture as it was.
            REQUEST_CODE_SELECT_PIC -> {
                val imageItems = arrayListOf<ImageContent>().also { list ->
                    data?.apply {
                        getParcelableArrayListExtra<ImageItem>("extra_data")?.forEach {
                            ImageContent().apply {
                                localPath = it.localPath
                            }.also {content-> list.add(content) }
                        }
                    }
                }

                if (imageItems.isNotEmpty()) {
                    loadImage(imageItems[0].localPath)
                    currentImageContent = null
                }
            }
        }
    }

    /**
     * Inner class, so it can update this fragment's views and add the finished recording to the
     * adapter.
     */
    inner class AudioRecordStateCallback : VoiceRecordHelper.VoiceRecordStateCallback

    {
        // Fourteen volume frames indexed directly by level, so notifyVolumeLevel needs levels from
        // 0 to 13.
        private val micImages: Array<Drawable?> by lazy{getVolumeDrawable(context!!)}

        override fun notifyVolumeLevel(level: Int) {
            view!!.findViewById<ImageView>(R.id.micImage)
                    .apply {
                        setImageDrawable(micImages[level])
                    }
        }

        override fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long) {
            // Elapsed whole seconds, e.g. max 60000 and 45500 left give 14500 / 1000 = 14.
            recordingTime.text = "已录音" + (maxMilliseconds - millisUntilFinished) / 1000 + "\""
        }

        override fun onRecordStart() {
            keepScreenOn()
            recordingContainer.visibility = View.VISIBLE
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onRecordFail(e: Exception) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
        }

        override fun onRecordCancel(message: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            if(!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }

        // The finished file is placed at the pending voice point through addVoice.
        override fun onRecordFinish(audioDirPath: String, fileName: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            File(audioDirPath, fileName).absolutePath.let{
                addVoice(it)
            }
        }

        override fun onReleaseToCancelHint() {
            recordingHint.text = getString(R.string.release_to_cancel)
            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg)
        }

        override fun onMoveUpToCancelHint() {
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        internal fun getVolumeDrawable(context: Context):Array<Drawable?>{
            return arrayOf<Drawable?>(
                    ContextCompat.getDrawable(context, R.drawable.record_animate_01),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_02),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_03),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_04),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_05),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_06),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_07),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_08),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_09),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_10),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_11),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_12),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_13),
                    ContextCompat.getDrawable(context, R.drawable.record_animate_14)
            )
        }
    }

    /**
     * Plays animationRes while audio plays and restores idealRes on stop; animationRes must be an
     * animation drawable or the cast in onPlayStart throws.
     */
    class MyVoicePlayStateCallback(var imageView: ImageView, private val animationRes: Int, private val idealRes : Int) : AudioPlayer.AudioPlayerListener
    {
        private var voiceAnimation: AnimationDrawable? = null

        override fun onPlayStart() {
            // Stops the animation from an earlier play before replacing the image.
            voiceAnimation?.stop()
            imageView.setImageResource(animationRes)
            voiceAnimation = imageView.drawable as AnimationDrawable
            voiceAnimation?.start()
        }

        override fun onPlayStop() {
            voiceAnimation?.stop()
            imageView.setImageResource(idealRes)
        }

        override fun onPlayError(message: String) {
            Toast.makeText(imageView.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The request codes keep camera and album results apart in onActivityResult.
     */
    companion object {
        const val REQUEST_CODE_SELECT_PIC = 10
        const val REQUEST_CODE_TAKE_PHOTO = 11
        /**
         * Arguments are set only when given; onCreate reads its config from their "extra_data"
         * string.
         */
        fun newInstance(args : Bundle?) : AudioPicFragment
        {
            return AudioPicFragment().apply {
                args?.let {
                    arguments = it
                }
            }
        }
    }
}
