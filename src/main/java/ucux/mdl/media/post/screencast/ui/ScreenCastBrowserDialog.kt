/*
 * A bottom-anchored dialog asks the host interaction to search for screen-cast receivers, shows a
 * loading state, and then lists the services found or an unavailable message. The path runs from
 * createContentView to initContentView. That step builds the views, binds the help tips, sets the
 * initial state, and starts the search along with a 60-second timeout. Browse callbacks stop the
 * timer before updating the list, and the timer's own firing switches to the no-device state.
 * Network broadcasts refresh the Wi-Fi tip while the dialog is attached. Tapping a row hands the
 * selected service back to the interaction.
 */
package ucux.mdl.media.post.screencast.ui

import andme.core.AMCore
import andme.core.app.FullScreenDialogFragment
import quateria.core.content.AMIntents
import quateria.core.util.AMDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ucux.arch.content.colorPrimary
import ucux.core.app.CoreApp
import ucux.core.content.Contents
import ucux.live.R
import ucux.mdl.common.CommonSupport
import ucux.mdl.media.post.screencast.OnScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

class ScreenCastBrowserDialog:FullScreenDialogFragment(){
    /**
     * Set only through newInstance, so a dialog built any other way keeps null here and every
     * browse, stop and selection call becomes a no-op.
     */
    private var mInteraction:OnScreenCastBrowserInteraction?=null
    private lateinit var mContentView:View
    private lateinit var mLoadingView:View
    private lateinit var mRecyclerView:RecyclerView
    private lateinit var mAdapter:MyServiceInfoAdapter
    /**
     * Registered on the application context rather than the fragment's context; null whenever no
     * receiver is registered.
     */
    private var mNetworkReceiver:BroadcastReceiver?=null
    private lateinit var mStateText:TextView
    /**
     * Subscription of the running timeout; null when no timer is pending.
     */
    private var mTimerDisposable:Disposable?=null

    companion object {
        @JvmStatic
        fun newInstance(interaction:OnScreenCastBrowserInteraction):ScreenCastBrowserDialog{
            val dialog= ScreenCastBrowserDialog()
            dialog.mInteraction  = interaction
            return dialog
        }

        /**
         * Hotspot state broadcast, listened to alongside the connectivity change action.
         */
        private const val WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED"
    }

    /**
     * Both callbacks stop the timeout first, so a timer firing later cannot overwrite the result
     * state with the disabled text.
     */
    private val browserListener = object :OnScreenCastBrowseListener{
        override fun onBrowseResult(results: List<ScreenCastServiceInfo>?) {
            stopTimeoutTimer()
            // A null list and an empty list both lead to the unavailable state.
            if(results.isNullOrEmpty()){
                setUnavailableServiceInfoState()
            }
            else{
                setAvailableServiceInfoState(results)
            }
        }

        override fun onBrowseError(msg: String?) {
            stopTimeoutTimer()
            // A null or blank message keeps the default text; otherwise the message is appended to
            // the unavailable prefix.
            if(msg==null||msg.isBlank())
                setUnavailableServiceInfoState()
            else
                setUnavailableServiceInfoState("未发现可投屏设备:$msg")
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the dialog window exists. It is made full width, content height and bottom
        // aligned, with a transparent, unpadded decor view and a push-down animation.
        val d = dialog
        if(d!=null){
            val w = d.window
            if(w!=null){
                val v  = w.decorView
                v.setPadding(0,0,0,0)
                v.setBackgroundColor(Color.TRANSPARENT)
                val wlp = w.attributes
                wlp.width  = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                w.setGravity(Gravity.BOTTOM)
                w.attributes = wlp
                w.setWindowAnimations(R.style.PushDownAnim)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The content view is inflated once and reused, so a repeated call does not re-register
        // the receiver or restart browsing.
        if(!this@ScreenCastBrowserDialog::mContentView.isInitialized){
            initContentView(
                requireContext(),
                inflater,
                container)
        }
        return this@ScreenCastBrowserDialog.mContentView
    }

    private fun initContentView(context:Context,inflater:LayoutInflater,container:ViewGroup?){
        mContentView     = inflater.inflate(R.layout.mdl_media_screencast_browser_dialog,container,false)
        mStateText       = mContentView.findViewById(R.id.stateText)
        mContentView.findViewById<View>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        mLoadingView     = mContentView.findViewById<View>(R.id.loadingView)
        mRecyclerView    = mContentView.findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter         = MyServiceInfoAdapter(context)
        mRecyclerView.adapter        = mAdapter
        val helpBtn      = mContentView.findViewById<View>(R.id.helpBtn)

        // The help button appears only when a non-empty link is configured.
        val lbHelpLink = CommonSupport.biz.getLBHelpLink()
        if(lbHelpLink==null|| lbHelpLink.isEmpty()){
            helpBtn.visibility = View.GONE
        }else {
            helpBtn.visibility = View.VISIBLE
            helpBtn.setOnClickListener {
                CoreApp.instance().funcDelegate.resolveUrl(it.context,lbHelpLink)
            }
        }

        // This must run after the fields above are assigned, because the state setters reached
        // from initViewState touch mStateText, mLoadingView and the net tip.
        bindTips()
        initViewState()
        registerNetReceiver()
    }

    /**
     * Makes the first occurrence of tag clickable. For example, source "(3) 客服电话:12345" with tag
     * "12345" gives s = 9 and e = 14. LinkMovementMethod is required for the TextView to deliver
     * clicks to the span.
     */
    private fun transformToTagContent(parent:TextView,source:String,tag:String,onTagClick:(()->Unit)){
        val style  = SpannableStringBuilder(source)
        val s      = source.indexOf(tag)
        val e      = s+ tag.length
        style.setSpan(MyClickTag(onTagClick),s,e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        parent.text  = style
        parent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Draws the clickable part in colorPrimary without an underline.
     */
    private class MyClickTag(val onTagClick:()->Unit): ClickableSpan(){
        override fun onClick(widget: View) {
            onTagClick.invoke()
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color  = colorPrimary
            ds.isUnderlineText = false
        }
    }

    /**
     * Re-run on every state change and network broadcast, so the shown SSID stays current. Without
     * an SSID the tip is plain text; with one, the SSID becomes a link to the Wi-Fi settings
     * screen.
     */
    private fun bindNetworkTip(){
        val tvNet: TextView = mContentView.findViewById(R.id.netTip)

        val wifiName  = AMDevice.getWifiSSID(requireContext())

        if(wifiName.isNullOrEmpty())
            tvNet.text  = "(2) 请您检查电视和手机是否在同一热点网络（或WIFI）中"
        else{
            transformToTagContent(tvNet, "(2) 请您检查电视和手机是否在同一热点网络（或WIFI）中($wifiName)",wifiName,{
                // context?.run skips the action once the fragment is detached, and launch failures
                // go to the UI exception handler instead of crashing.
                context?.run {
                    try {
                        this@ScreenCastBrowserDialog.startActivity(AMIntents.Setting.createWifiSettingIntent())
                    } catch (e: Throwable) {
                        AMCore.exceptionHandlerAM.handleUIException(this, e)
                    }
                }
            })
        }
    }

    private fun bindTips(){
        val tvTip: TextView   = mContentView.findViewById(R.id.tvTip)
        val telTip: TextView  = mContentView.findViewById(R.id.telTip)

        // Tip (1) carries a link only when a TV help link is configured.
        val lbtvHelpLink = Contents.Configs.getLBTVHelpLink()
        if(lbtvHelpLink==null||lbtvHelpLink.isEmpty()) {
            tvTip.text  = "(1) 请您检查电视是否是互联网电视"
        }
        else {
            transformToTagContent(tvTip, "(1) 请您检查电视是否是互联网电视 (什么是互联网电视?)", "(什么是互联网电视?)",{
                context?.run {
                    try {
                        CoreApp.instance().funcDelegate.resolveUrl(context!!,lbtvHelpLink)
                    } catch (e: Throwable) {
                        AMCore.exceptionHandlerAM.handleUIException(this, e)
                    }
                }
            })
        }

        bindNetworkTip()

        // Tip (3) is hidden when no service phone number is set; otherwise the number dials it.
        val tel   = CoreApp.instance().pfConfigs.appServiceTel
        if(tel==null||tel.isEmpty()) {
            telTip.visibility = View.GONE
        }
        else{
            telTip.visibility = View.VISIBLE
            transformToTagContent(telTip,"(3) 客服电话:$tel",tel,{
                context?.run {
                    try {
                        this@ScreenCastBrowserDialog.startActivity(AMIntents.createDialIntent(tel))
                    } catch (e: Throwable) {
                        AMCore.exceptionHandlerAM.handleUIException(this, e)
                    }
                }
            })
        }
    }


    private inner class NetworkReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the connectivity and hotspot actions react, compared ignoring case, and both
            // simply rebind the network tip.
            val act = intent?.action
            if(act.isNullOrEmpty()) return
            if("android.net.conn.CONNECTIVITY_CHANGE".equals(act,true)||
                WIFI_AP_STATE_CHANGED_ACTION.equals(act,true)){
                updateStateAndAlertText()
            }
        }

    }

    private fun unregisterNetReceiver(){
        // Unregisters on the same application context used for registration, then clears the field
        // so a second call does nothing.
        val receiver = mNetworkReceiver
        if(receiver!=null){
            CoreApp.instance().applicationContext.unregisterReceiver(receiver)
            mNetworkReceiver = null
        }
    }

    private fun registerNetReceiver(){
        // Removing any earlier receiver first keeps at most one registered at a time.
        unregisterNetReceiver()
        mNetworkReceiver = NetworkReceiver()
        val filter   = IntentFilter()
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION)
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        CoreApp.instance().applicationContext.registerReceiver(mNetworkReceiver,filter)
    }

    override fun onDetach() {
        // Each cleanup step has its own try block, so a failure in stopping the browse still lets
        // the timer stop and the receiver unregister.
        val debuggable = AMCore.isDebuggable
        try {
            mInteraction?.stopBrowse()
            mInteraction   = null
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
        try {
            stopTimeoutTimer()
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
        try {
            unregisterNetReceiver()
        } catch (e: Throwable) {
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
        super.onDetach()
    }

    private fun updateStateAndAlertText(){
        bindNetworkTip()
    }

    private fun initViewState(){
        // The initial text depends on Wi-Fi connectivity, but browsing starts in either case.
        if(AMDevice.isWifiConnected(context!!)){
            setBrowseScreenCastState()
        }
        else {
            setDisableScreenCastState()
        }
        startBrowserDevice()
    }

    //操作及超时计数器
    private fun stopTimeoutTimer(){
        // Disposes only if still active, then forgets the reference.
        mTimerDisposable?.run {
            if(!isDisposed) dispose()
        }
        mTimerDisposable = null
    }

    private fun startTimeoutTimer(){
        stopTimeoutTimer()
        // A one-shot 60-second timer delivered on the main thread. If no browse callback arrives
        // first, it switches to the disabled state; errors are swallowed by the empty consumer.
        mTimerDisposable  =  Observable.timer(60, TimeUnit.SECONDS).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                setDisableScreenCastState()
        },{})
    }

    private fun startBrowserDevice(){
        // The timer starts after the request, and either browse callback cancels it.
        mInteraction?.startBrowse(browserListener)
        startTimeoutTimer()
    }

    /**
     * Hides the loading view but leaves any listed services in place.
     */
    private fun setDisableScreenCastState(){
        mStateText.text = "当前网络没有任何可投屏设备"
        mLoadingView.visibility = View.GONE
        bindNetworkTip()
    }

    private fun setBrowseScreenCastState(){
        mStateText.text = "正在搜索可投屏设备"
        mLoadingView.visibility = View.VISIBLE
        bindNetworkTip()
    }

    /**
     * Defaults to the generic not-found text and empties the list.
     */
    private fun setUnavailableServiceInfoState(msg:String="未发现可投屏设备"){
        mStateText.text = msg
        mLoadingView.visibility    = View.GONE
        mAdapter.clear()
    }

    private fun setAvailableServiceInfoState(results:List<ScreenCastServiceInfo>){
        mStateText.text = "选择要投屏的设备"
        mLoadingView.visibility    = View.GONE
        // Replaces the adapter contents with the latest results rather than appending to them.
        mAdapter.replaceAll(results)
    }

    inner class MyServiceInfoAdapter:QuickRecycleAdapter<ScreenCastServiceInfo,MyServiceInfoVH>{
        constructor(ctx:Context):super(ctx)
        constructor(ctx:Context,datas:List<ScreenCastServiceInfo>):super(ctx,datas)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyServiceInfoVH {
            // Each row is a plain TextView whose clicks go to onItemViewClick. The 12 padding is
            // in raw pixels, since setPadding takes pixels.
            val tv  = TextView(mCtx)
            tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.setOnClickListener(this@ScreenCastBrowserDialog::onItemViewClick)
            tv.setPadding(0,12,0,12)
            tv.setTextColor(mCtx.resources.getColor(R.color.gray_text))
            return MyServiceInfoVH(tv)
        }

        override fun onBindViewHolder(holder: MyServiceInfoVH, position: Int) {
            holder.bindValue(getItem(position))
        }
    }

    private fun onItemViewClick(v:View){
        mRecyclerView.run {
            // Maps the clicked row back to its adapter position to fetch the matching service for
            // the interaction.
            val pos  = getChildAdapterPosition(v)
            val item = mAdapter.getItem(pos)
            mInteraction?.onConnectServiceInfoSelect(item)
        }
    }

    /**
     * Shows only the service's name.
     */
    class MyServiceInfoVH(val mView:TextView):RecyclerView.ViewHolder(mView){
        fun bindValue(data:ScreenCastServiceInfo){
            mView.text = data.name
        }
    }
}
