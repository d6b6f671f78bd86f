/*
 * Shows a homework image with its existing marks and lets the user pin new text or voice questions
 * onto it, then submits them through HomeworkPresenter. onViewCreated reads the point id and
 * ExplainDetail from the arguments, loads the image and places its marks. It also wires the mark
 * container, the text send button and VoiceRecordHelper so that each new question becomes a Mark
 * holding an Explain. setMode switches the input panels as marks are started, cancelled or
 * completed. sendTextOrVoiceAsk gathers the new marks for the presenter, and renderExplainDetail
 * hands the returned detail back to the host activity and closes it.
 */
package ucux.app.homework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import java.io.File

import kotlinx.android.synthetic.main.fragment_homework_ask.view.*

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.media.audio.VoiceRecordHelper
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class HwAskFragment : BaseFragment(), HomeworkMvpView {

  companion object{
    private const val ARG_POINT_ID = "pointId"
    const val ARG_EXPLAIN_DETAIL = "explain_detail"
    /**
     * Puts both values into the arguments bundle. onViewCreated reads them back and throws if the
     * explain detail is missing.
     */
    fun newInstance(pointId: Long, explainDetail: ExplainDetail): HwAskFragment {
      val bundle = Bundle()
      val fragment = HwAskFragment()
      bundle.putParcelable(ARG_EXPLAIN_DETAIL, explainDetail)
      bundle.putLong(ARG_POINT_ID, pointId)
      fragment.arguments = bundle
      return fragment
    }
  }

  /**
   * Holds the single visible loading dialog, so showLoading can hide it before opening another and
   * repeated calls do not stack dialogs.
   */
  private var loadingDialog: Dialog? = null
  private var pointId:Long = 0
  private lateinit var explainDetail: ExplainDetail
  val presenter: HomeworkPresenter by lazy { HomeworkPresenter() }

  /**
   * setMode shows the one panel matching these values; any other value hides all four panels.
   */
  private val MODE_INIT = 1
  private val MODE_TEXT = 2
  private val MODE_VOICE = 3
  private val MODE_COMPLETED = 4

  /**
   * Returns the detail to the host activity under ARG_EXPLAIN_DETAIL with RESULT_OK and then
   * finishes it; a null detail is still put into the intent.
   */
  override fun renderExplainDetail(detail: ExplainDetail?) {
    val intent = Intent()
    intent.putExtra(ARG_EXPLAIN_DETAIL,detail)
    activity?.setResult(Activity.RESULT_OK,intent)
    activity?.finish()
  }

  override fun showLoading(message: String?) {
    DialogUtil.hideDialog(loadingDialog)
    loadingDialog = AppUtil.showLoading(context,message)
  }

  override fun hideLoading() {
    DialogUtil.hideDialog(loadingDialog)
  }

  override fun showError(message: String?) {
    AppUtil.showExceptionMsg(activity, message)
  }

  /**
   * Throws when the fragment is not attached to a context.
   */
  override fun context(): Context = context!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Attaching here and detaching in onDestroy keeps the presenter bound to this view for the
    // fragment's whole lifetime.
    presenter.attachView(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_homework_ask, container, false)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Falls back to 0 when there are no arguments.
    pointId = arguments?.getLong(ARG_POINT_ID) ?:0
    explainDetail = arguments!!.getParcelable(ARG_EXPLAIN_DETAIL)!!
    ImageLoader.load(context,explainDetail.picinfos.imgurl,object :ImageLoader.DrawableListener(){
      override fun onDrawableLoaded(drawable: Drawable?) {
        view.image.setImageDrawable(drawable)
        // A null drawable gives 1 for both sides, so the ratio is 1; an 800x600 image gives 800 /
        // 600f = 1.333. The marks are set only after the image loads, so they are placed in a
        // container that already has its final aspect ratio.
        val intrinsicWidth:Int = drawable?.intrinsicWidth?:1
        val intrinsicHeight:Int = drawable?.intrinsicHeight ?:1
        val ratio = intrinsicWidth / intrinsicHeight.toFloat()
        view.centerLayout.setAspectRatio(ratio)
        val markList = Mark.convertToMarkList(explainDetail)
        view.markViewContainer.setMarks(markList)
      }
    })

    //语音初始化
    val helper = VoiceRecordHelper(context!!)
    // Recording events from the press-to-speak button arrive in AudioRecordStateCallback, which
    // adds a voice mark when a recording finishes.
    helper.bindRecordView(view.pressToSpeakBtn, AudioRecordStateCallback())
    setMode(MODE_INIT)
    view.textModeBtn.setOnClickListener { setMode(MODE_TEXT) }
    view.voiceModeBtn.setOnClickListener { setMode(MODE_VOICE) }

    view.markViewContainer.enableAddMarkManual()
    // Preparing a mark opens text input, cancelling it goes back to the initial prompt, and
    // completing it shows the send prompt.
    view.markViewContainer.setMarkCallBack(object :MarkViewContainer.MarkCallback{
      override fun onAddMarkPrepared() {
        setMode(MODE_TEXT)
      }

      override fun onAddMarkCancel() {
        setMode(MODE_INIT)
      }

      override fun onAddMarkCompleted(mark: Mark) {
        setMode(MODE_COMPLETED)
      }
    })

    view.btnSendText.setOnClickListener {
      // The field is cleared before the mark is added; addTextMark drops empty text.
      val text = view.editText.text.toString().trim()
      view.editText.setText("")
      addTextMark(text)
    }

    // only text (7) and voice (9) question marks can be deleted
    view.markViewContainer.setOnMarkLongClickListener { markView ->
      val mark = markView.mark
      // The if governs only the prompt, so long clicks on every mark are consumed, but only types
      // 7 and 9 ask for deletion.
      if (mark.type == 7
              || mark.type == 9)
      promptDeleteMark(markView)
      return@setOnMarkLongClickListener true
    }
  }

  /**
   * Asks for confirmation and then removes the mark view. If the mark holds an Explain, it
   * renumbers the marks that follow its exseqid.
   */
  private fun promptDeleteMark(markView: MarkView){
    AppUtil.showPromptMsg(context,"亲","确定删除该点？","取消","删除",object : SweetAlertDialog.OnSweetClickListener{
      override fun onClick(dialog: SweetAlertDialog) {
        dialog.dismissWithAnimation()
        markView.deleteSelf()
        val after = markView.mark.data
        if (after is Explain)
          view?.markViewContainer?.reOrderAfter(after.exseqid)
      }
    })
  }

  inner class AudioRecordStateCallback : VoiceRecordHelper.VoiceRecordStateCallback {
    /**
     * Built once, on the first volume notification; the fragment must be attached to a context at
     * that moment.
     */
    private val micImages by lazy { getVolumeDrawable(context!!) }

    private fun getVolumeDrawable(context: Context) = arrayOf(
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
            ContextCompat.getDrawable(context, R.drawable.record_animate_14))

    /**
     * The level indexes the array directly, so it must lie in 0..13 or the lookup throws.
     */
    override fun notifyVolumeLevel(level: Int) {
      view?.findViewById<ImageView>(R.id.micImage)?.setImageDrawable(micImages[level])
    }

    override fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long) {
      // Shows whole elapsed seconds using integer division: with max 60000 and 47500 remaining,
      // (60000 - 47500) / 1000 = 12.
      view?.findViewById<TextView>(R.id.recordingTime)?.text = "已录音" + (maxMilliseconds - millisUntilFinished) / 1000 + "\""
    }

    /**
     * The screen stays on while recording. The fail, cancel and finish paths each clear the flag
     * and hide the recording container.
     */
    override fun onRecordStart() {
      keepScreenOn()
      view?.findViewById<RelativeLayout>(R.id.recordingContainer)?.visibility = View.VISIBLE
      view?.findViewById<TextView>(R.id.recordingHint)?.text = getString(R.string.move_up_to_cancel)
      // Color 0 is transparent, which removes the background that onReleaseToCancelHint sets.
      view?.findViewById<TextView>(R.id.recordingHint)?.setBackgroundColor(0)
    }

    override fun onRecordFail(e: Exception) {
      cancelScreenOn()
      view?.findViewById<RelativeLayout>(R.id.recordingContainer)?.visibility = View.INVISIBLE
      Toast.makeText(context,R.string.recoding_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onRecordCancel(message: String?) {
      cancelScreenOn()
      view?.findViewById<RelativeLayout>(R.id.recordingContainer)?.visibility = View.INVISIBLE
      if (!TextUtils.isEmpty(message))
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onRecordFinish(audioDirPath: String, fileName: String?) {
      cancelScreenOn()
      view?.findViewById<RelativeLayout>(R.id.recordingContainer)?.visibility = View.INVISIBLE
      // Joins the directory and file name into an absolute path; addVoiceMark adds a mark only if
      // that file exists.
      val localUrl = File(audioDirPath,fileName).absolutePath
      addVoiceMark(localUrl)
    }

    /**
     * Switches the hint to the release-to-cancel text and a highlighted background;
     * onMoveUpToCancelHint restores both.
     */
    override fun onReleaseToCancelHint() {
      view?.findViewById<TextView>(R.id.recordingHint)?.text = getString(R.string.release_to_cancel)
      view?.findViewById<TextView>(R.id.recordingHint)?.setBackgroundResource(R.drawable.recording_text_hint_bg)
    }

    override fun onMoveUpToCancelHint() {
      view?.findViewById<TextView>(R.id.recordingHint)?.text = getString(R.string.move_up_to_cancel)
      view?.findViewById<TextView>(R.id.recordingHint)?.setBackgroundColor(0)
    }
  }

  private fun addTextMark(text: String) {

    if (!text.isNullOrEmpty() ){
      // mark type 7: text question, explain type 1: text
      val mark = Mark(7)
      // Uses the container's pending order (which throws if null) and its coordinate, so the
      // Explain lands where the user is adding the mark.
      val explain = Explain(view?.markViewContainer?.addingOrder!!, 1, text, view?.markViewContainer?.addingCoordinate)
      mark.data = explain
      view?.markViewContainer?.addMark(mark)
    }

  }

  private fun addVoiceMark(localUrl: String){
    if (!localUrl.isNullOrEmpty() && File(localUrl).exists()){
      // mark type 9: voice question, explain type 2: voice
      val mark = Mark(9)
      // Same as text marks, except that the content is the local audio path and the explain type
      // is 2.
      val explain = Explain(view?.markViewContainer?.addingOrder!!, 2, localUrl, view?.markViewContainer?.addingCoordinate)
      mark.data = explain
      view?.markViewContainer?.addMark(mark)
    }
  }

  /**
   * Collects Explain data from the text marks first, then from the voice marks, and sends them in
   * one presenter call. If there are none, it shows a toast instead. The casts assume every type 7
   * and type 9 mark carries an Explain.
   */
  fun sendTextOrVoiceAsk(): Unit {
    //把文字   和语音转成   Explain
    val textList = view?.markViewContainer?.getMarkByType(7)?.map { it.data as Explain }?: emptyList()
    val voiceList = view?.markViewContainer?.getMarkByType(9)?.map { it.data as Explain }?: emptyList()
    val list = ArrayList<Explain>()
    list.addAll(textList.asIterable())
    list.addAll(voiceList.asIterable())
    if (!list.isNullOrEmpty()){
      presenter.appendHomeworkAsk(pointId,list)
    }else{
      Toast.makeText(context,"请先添加追问",Toast.LENGTH_SHORT).show()
    }

  }

  private fun keepScreenOn() {
    val keepScreenOn = activity?.window
    keepScreenOn?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  private fun cancelScreenOn() {
    val keepScreenOn = activity?.window
    keepScreenOn?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  /**
   * Applies the visibility of each of the four panels from the mode; it does nothing before the
   * view exists.
   */
  private fun setMode(mode: Int) {
    view?.textInputLayout?.visibility = if(mode == MODE_TEXT) View.VISIBLE else View.INVISIBLE
    view?.voiceInputLayout?.visibility = if(mode == MODE_VOICE) View.VISIBLE else View.INVISIBLE
    view?.tvPromptClick?.visibility = if(mode == MODE_INIT) View.VISIBLE else View.INVISIBLE
    view?.tvPromptSend?.visibility = if(mode == MODE_COMPLETED) View.VISIBLE else View.INVISIBLE
  }

  /**
   * Left empty because all setup happens in onViewCreated.
   */
  override fun initViews(view: View, savedInstanceState: Bundle?) {
  }
}
