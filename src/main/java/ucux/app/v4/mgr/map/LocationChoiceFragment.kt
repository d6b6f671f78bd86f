/*
 * Shows the device's position on a map, lists nearby places, and returns a chosen place to the
 * hosting activity as JSON. The location client reports a fix about every second. The first good
 * fix centres the map and starts a nearby search. In select mode, map drags search again. Taps on
 * the list or on a search result move the map instead. An orientation sensor turns the position
 * marker using the last cached fix. tryToSendLocation picks the selected list item, or else the
 * last fix, and looks up any missing address parts before sendLocation sets the result and
 * finishes the activity.
 */
package ucux.app.v4.mgr.map

import andme.core.support.ui.ToastAM

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng

import halo.android.permission.setting.PermissionSetting

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.utils.NetworkUtil
import ucux.arch.content.AlertBuilder
import ucux.entity.content.LocationContent
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.convert.toJson

class LocationChoiceFragment : Fragment(), SensorEventListener {

    //传感器管理器
    private lateinit var mSensorManager: SensorManager

    /**
     * Set to false on the first usable fix, so only that fix recentres the map and runs a nearby
     * search; later fixes only move the marker.
     */
    private var isFirstLoc = true// 是否首次定位

    //地图相关
    private var mMapView: TextureMapView? = null
    private lateinit var mBaiduMap: BaiduMap

    //定位相关
    private lateinit var mLocClient: LocationClient
    private val mMyLocationListener = MyLocationListener()
    /**
     * These values cache the latest fix and heading, so onSensorChanged can redraw the marker
     * without a new fix. They stay 0 until the first usable fix arrives.
     */
    private var mMyCurrentDirection = 0.0
    private var mMyCurrentLat = 0.0
    private var mMyCurrentLon = 0.0
    private var mMyCurrentAccuracy: Float = 0.0f
    /**
     * Stays null until a usable fix arrives; the search box ignores clicks while it is null or
     * empty.
     */
    private var mMyCurrentCity: String? = null

    /**
     * True means the next finished map movement came from a user gesture. animateToTarget sets it
     * to false for programmatic moves, and onMapStatusChangeFinish resets it after skipping the
     * search once.
     */
    private var isChangeByDrag = true

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRecyclerLocation: RecyclerView
    private lateinit var layoutSearch: View

    /**
     * Built lazily because it needs the attached context; its first use is in initView.
     */
    private val mLocationAdapter: LocationAdapter by lazy {
        LocationAdapter(context!!)
    }

    private var lastX: Double = 0.0
    private var mCanSelect: Boolean = false
    /**
     * The last successful fix as a LocationContent. tryToSendLocation falls back to it when no
     * list item is selected.
     */
    private var mTargetLocation: LocationContent? = null

    private var mLoadingDialog: Dialog? = null
    /**
     * 记录定位失败对话框是否已显示，避免重复弹窗
     */
    private var hasShowFailDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The SDK is initialized here, before onCreateView inflates the TextureMapView. BD09LL
        // matches the "bd09ll" type set on the location client, so fixes can be drawn without
        // conversion.
        activity!!.apply {
            // 初始化 BDMapSDK
            SDKInitializer.initialize(applicationContext)
            // 设置定位方式为 BD09LL
            SDKInitializer.setCoordType(CoordType.BD09LL)
        }
        // Registered here and unregistered in onDestroy; the receiver reference is kept in
        // mReceiver for that.
        registerReceiver()

        //查看发送定位还是看定位
        mCanSelect = arguments?.getInt(ARG_CAN_SELECT, 0) == 1
    }

    private fun registerReceiver() {
        //各种sdk问题 广播接收者接收各种问题
        val iFilter = IntentFilter().apply {
            // Each action string is matched exactly by SDKReceiver.onReceive to pick which toast
            // to show.
            addAction("permission check error")
            addAction("network error")
        }
        mReceiver = SDKReceiver()
        activity?.registerReceiver(mReceiver, iFilter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_map_location_choice,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // 获取传感器管理服务
        mSensorManager = activity!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        mRecyclerLocation = view.findViewById(R.id.recycler_location)
        layoutSearch = view.findViewById(R.id.layout_search)
        layoutSearch.setOnClickListener {
            // Search needs the city from a fix. Its result comes back through onActivityResult,
            // which does not look at request code 10.
            if (!TextUtils.isEmpty(mMyCurrentCity)) {
                val latlng = LatLng(mMyCurrentLat, mMyCurrentLon)
                startActivityForResult(
                    SuggestionSearchActivity.newIntent(activity!!, latlng,
                        mMyCurrentCity!!
                    ), 10
                )
            }

        }
        // Uses an R class from a different package than the other views.
        mProgressBar = view.findViewById(com.ucuxin.ucuxin.R.id.progressBar)

        // 位置列表初始化
        mRecyclerLocation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerLocation.adapter = mLocationAdapter
        // 点击条目事件
        mLocationAdapter.onItemClickListener = (object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // The item is selected before the map moves, and searchNearBy is false, so the
                // list keeps its contents and selection instead of being refreshed.
                mLocationAdapter.selectPos(position)
                val locationContent = mLocationAdapter.getItem(position) as LocationContent
                val latlng = LatLng(locationContent.locationX, locationContent.locationY)
                animateToTarget(latlng, false)
            }
        })

        // 地图初始化
        mMapView = view.findViewById<View>(R.id.map_view) as TextureMapView
        // 不显示地图缩放控件
        mMapView!!.showZoomControls(false)


        mBaiduMap = mMapView!!.map
        mBaiduMap.apply {
            // 设置定位图层配置信息
            setMyLocationConfigeration(
                MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    null
                )
            )
            //地图状态监听
            setOnMapStatusChangeListener(MapStatusChangeListener())
            // 开启定位图层
            isMyLocationEnabled = true
        }

        // With scanSpan 1000, the listener is called about once a second until mLocClient.stop()
        // in onDestroy, not just once.
        mLocClient = LocationClient(activity)
        mLocClient.apply {
            //注册监听函数
            registerLocationListener(mMyLocationListener)
            // 设置定位参数
            locOption = LocationClientOption().apply {
                // 开启 gps
                openGps = true
                // 设置是否需要地址信息，默认为无地址
                setIsNeedAddress(true)
                // 设置返回定位结果是百度经纬度，默认值gcj02
                setCoorType("bd09ll")
                // 设置发起定位请求的间隔
                scanSpan = 1000
            }
            start()
        }
        //查看位置，隐藏发送位置相关的
        if (!mCanSelect) {
            view.findViewById<View>(com.ucuxin.ucuxin.R.id.layout_bottom).visibility = View.GONE
            layoutSearch.visibility = View.GONE
            mBaiduMap.uiSettings.setAllGesturesEnabled(false)
        }

    }

    /**
     * 传感器监听
     */
    override fun onSensorChanged(event: SensorEvent) {
        // 方向传感器给出的方向角
        val x = event.values[SensorManager.DATA_X].toDouble()

        // 每次方向改变，重新给地图设置定位数据，用最新的方向给定位做标识
        if (Math.abs(x - lastX) > 1.0) {
            // 获取新的方向位置
            mMyCurrentDirection = x
            // 重新封装定位数据
            val locationData = MyLocationData.Builder()
                .accuracy(mMyCurrentAccuracy)
                .direction(mMyCurrentDirection.toFloat())
                .latitude(mMyCurrentLat)
                .longitude(mMyCurrentLon)
                .build()
            // 设置定位数据
            mBaiduMap.setMyLocationData(locationData)
        }
        // lastX is updated on every event, so the threshold compares consecutive readings rather
        // than the last applied heading. For example, readings 10.0, 10.6, 11.2 differ by 0.6 each
        // step, so the marker never turns.
        lastX = x
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * 接收 SDK 错误广播
     */
    private var mReceiver: SDKReceiver? = null
    /**
     * Shows a short toast for each of the two registered actions. A missing error_code extra is
     * shown as 0.
     */
    private inner class SDKReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val s = intent.action
            if (s == "permission check error") {
                Toast.makeText(
                    context.applicationContext,
                    "key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                            + " ; 请在 AndroidManifest.xml 文件中检查 key 设置",
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else if (s == "network error") {
                Toast.makeText(
                    context.applicationContext,
                    "网络出错",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * 显示定位失败对话框
     */
    private fun showLocFailDialog() {
        // Both buttons end in sendEmptyLocation, so the activity finishes with the empty result
        // whichever is chosen. The finally block does this even if opening settings throws.
        AlertBuilder.buildAlert(
            context!!, "您的手机目前未开启定位服务，如要开启，请至设置开启定位服务功能",
            "无法定位", Pair("确定") { dialog ->
                DialogUtil.hideDialog(dialog)
                try {
                    // 跳转至系统设置
                    startActivity(PermissionSetting.obtainSettingIntent(context!!))
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    sendEmptyLocation()
                }
            }, Pair("取消") { dialog ->
                DialogUtil.hideDialog(dialog)
                sendEmptyLocation()
            }, cancelable = true
        )
    }

    /**
     * 发送空位置
     */
    private fun sendEmptyLocation() {
        sendLocation(LocationContent().apply {
            // Both coordinates are set to -1.0 to mark a result with no usable location.
            locationX = -1.0
            locationY = -1.0
        })
    }

    private fun animateToTarget(target: LatLng, searchNearBy: Boolean) {
        // The flag is cleared before animating, so the resulting onMapStatusChangeFinish does not
        // start a second, drag-driven search.
        isChangeByDrag = false
        if (searchNearBy) {
            searchNearby(target)
        }
        // 创建地图状态构建起对象，在创建过程中可以为其设置各种属性以改变地图状态，将此对象作为更新地图状态的参数传入，就能更新对应的地图状态
        val builder = MapStatus.Builder()
            .target(target) // 设置地图中心点
            .zoom(18f) // 设置地图缩放级别
        // 地图状态改变
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * 附近位置搜索
     */
    private var mNearbySearchHelper: NearbySearchHelper? = null

    /**
     * Shows the progress bar and hides the list until results arrive. Any previous helper is
     * destroyed first, so only the newest search can fill the list.
     */
    private fun searchNearby(center: LatLng) {
        mProgressBar.visibility = View.VISIBLE
        mRecyclerLocation.visibility = View.INVISIBLE
        mNearbySearchHelper?.let {
            it.destroy()
            mNearbySearchHelper = null
        }
        mNearbySearchHelper = NearbySearchHelper().apply {
            searchNearBy(center)
            setOnNearBySearchResultListener(object : NearbySearchHelper.OnNearBySearchResultListener {
                override fun onNearByResult(locationContents: List<LocationContent>) {
                    mProgressBar.visibility = View.INVISIBLE
                    mRecyclerLocation.visibility = View.VISIBLE
                    mLocationAdapter.refreshList(locationContents)
                    // The first result is auto-selected, so tryToSendLocation has a selected item
                    // even without a tap.
                    mLocationAdapter.selectPos(0)
                }
            })
        }
    }

    /**
     * 地图状态改变监听
     */
    private inner class MapStatusChangeListener : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus) {

        }

        override fun onMapStatusChange(mapStatus: MapStatus) {

        }

        override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
            // 地图状态改变开始
        }

        /**
         * A gesture-driven finish in select mode searches around the new centre. A programmatic
         * finish only restores the flag. For example, a list tap sets the flag to false, the
         * animation finishes, no search runs, and the flag becomes true again.
         */
        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            val target = mapStatus.target
            if (target != null) {
                if (isChangeByDrag && mCanSelect) { // 是否拖拽的地图
                    searchNearby(target)
                }
                if (!isChangeByDrag) {
                    isChangeByDrag = true
                }
            }
        }

    }


    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListener : BDLocationListener {

        override fun onReceiveLocation(location: BDLocation?) {

            // mMapView is set to null in onDestroy, so callbacks arriving after teardown are
            // ignored.
            if (location == null || mMapView == null) {
                return
            }
            // A Double.MIN_VALUE coordinate is treated as a failed fix. The dialog appears at most
            // once, and only when the network is also inactive; otherwise failed fixes are
            // silently skipped.
            if (location.latitude == Double.MIN_VALUE || location.longitude == Double.MIN_VALUE) {
                if (!hasShowFailDialog && !NetworkUtil.isNetworkActive(context)) { // 未开定位权限|未开定位服务，且当前无网络时，弹窗提示
                    hasShowFailDialog = true
                    showLocFailDialog()
                }
            } else {
                mMyCurrentLat = location.latitude
                mMyCurrentLon = location.longitude
                mMyCurrentAccuracy = location.radius
                mMyCurrentCity = location.city
                // Captures the full address of the fix, so tryToSendLocation can send it without a
                // further lookup.
                mTargetLocation = LocationContent("[位置]", location.addrStr, location.latitude, location.longitude,
                    location.province, location.city, location.district, location.street, location.streetNumber)
                // 重新封装定位数据
                val locationData = MyLocationData.Builder()
                    .accuracy(location.radius) // 设置定位数据的精度信息，单位：米
                    .direction(mMyCurrentDirection.toFloat()) // 设定地图上当前位置图标的显示方向，顺时针角度表示，范围为0~360。不设置不会显示方向
                    .latitude(location.latitude) // 设置定位数据纬度
                    .longitude(location.longitude) // 设置定位数据经度
                    .build()
                // 设置定位数据
                mBaiduMap.setMyLocationData(locationData)
                // 首次定位成功时，地图状态改变
                if (isFirstLoc) {
                    isFirstLoc = false
                    val target = LatLng(location.latitude, location.longitude)// 设置中心点
                    // searchNearBy is true here, so the list fills with places around the first
                    // fix.
                    animateToTarget(target, true)
                }
            }
        }
    }

    /**
     * mMapView must exist here, so this relies on onViewCreated having run. The orientation sensor
     * is registered at UI rate to feed onSensorChanged.
     */
    override fun onResume() {
        super.onResume()
        // 在activity执行onResume时必须调用mMapView.onResume ()
        mMapView!!.onResume()
        // 启动传感器
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_UI
        )

    }

    /**
     * 暂停地图
     */
    override fun onPause() {
        super.onPause()
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView!!.onPause()
    }

    override fun onStop() {
        super.onStop()
        // 取消传感器监听服务
        mSensorManager.unregisterListener(this)
    }

    /**
     * 释放定位、地图、搜索及广播相关资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any sending dialog left open by an unfinished address lookup.
        hideSendingDialog()
        // 退出时销毁定位
        // 取消注册监听函数
        mLocClient.unRegisterLocationListener(mMyLocationListener)
        mLocClient.stop()
        // 关闭定位图层
        mBaiduMap.isMyLocationEnabled = false
        mBaiduMap.setOnMapStatusChangeListener(null)
        mMapView?.onDestroy()
        // Nulling the view makes any later onReceiveLocation return early.
        mMapView = null
        mNearbySearchHelper?.let {
            it.destroy()
        }
        mAddressDetailHelper?.let {
            it.destroy()
        }
        // 取消广播接收者
        activity?.unregisterReceiver(mReceiver)
    }

    /**
     * 尝试发送位置
     */
    private var mAddressDetailHelper: AddressDetailHelper? = null

    /**
     * The selected list item is preferred, with the last fix as fallback. A location without full
     * detail is filled in by a reverse lookup, and it is sent only when that lookup reports back.
     */
    fun tryToSendLocation() {
        val resultLocation = mLocationAdapter.getSelectedItem() ?: mTargetLocation
        if (resultLocation == null) {
            context?.let {
                ToastAM.toast(it, "当前未获取到定位信息")
            }
        } else if (resultLocation.isContainDetail()) {
            sendLocation(resultLocation)
        } else {
            // A previous lookup is destroyed first, so repeated taps cannot send twice from stale
            // helpers.
            mAddressDetailHelper?.destroy()
            mAddressDetailHelper = AddressDetailHelper().also {
                it.searchAddressDetail(LatLng(resultLocation.locationX, resultLocation.locationY))
                it.setOnAddressDetailResultListener(object : AddressDetailHelper.OnAddressDetailResultListener {
                    override fun onAddressDetailStart() {
                        showSendingDialog()
                    }

                    override fun onAddressDetailResult(province: String?, city: String?, district: String?,
                        street: String?, streetNumber: String?) {
                        hideSendingDialog()
                        // The lookup result overwrites the address fields on the same object that
                        // was chosen, whether it is a list item or mTargetLocation.
                        resultLocation.apply {
                            this.province = province
                            this.city = city
                            this.conty = district
                            this.thoroughfare = street
                            this.subThoroughfare = streetNumber
                        }
                        sendLocation(resultLocation)
                    }
                })
            }
        }
    }

    /**
     * Dismisses a dialog that is already showing before creating a new one, so only one loading
     * dialog is referenced at a time.
     */
    private fun showSendingDialog() {
        mLoadingDialog?.let {
            if (it.isShowing) {
                mLoadingDialog?.dismiss()
            }
        }
        mLoadingDialog = AppUtil.showLoading(context, "正在发送...")
    }

    /**
     * The reference is cleared only when the dialog is showing; a dialog already dismissed
     * elsewhere stays referenced.
     */
    private fun hideSendingDialog() {
        mLoadingDialog?.let {
            if (it.isShowing) {
                mLoadingDialog?.dismiss()
                mLoadingDialog = null
            }
        }
    }

    /**
     * 发送位置
     */
    private fun sendLocation(locationContent: LocationContent) {
        (activity?.intent ?: Intent()).also {
            // The activity's own launching intent is reused as the result carrier, or a new Intent
            // is used when no activity is attached. The JSON is stored under "extra_result_data".
            it.putExtra("extra_result_data", toJson(locationContent))
            activity?.setResult(Activity.RESULT_OK, it)
            activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code and non-null data are checked. The extra under the same key is read
        // as a Serializable LocationContent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val resultData =
                data.getSerializableExtra("extra_result_data") as LocationContent
            // searchNearBy is true, so the list is refreshed around the point picked in
            // SuggestionSearchActivity.
            animateToTarget(LatLng(resultData.locationX, resultData.locationY), true)
        }
    }

    companion object {
        private const val ARG_CAN_SELECT = "canselect"

        /**
         * Pass 1 to allow selecting and sending; any other value opens the map view-only.
         */
        fun newInstance(canSelect: Int): LocationChoiceFragment =
            LocationChoiceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CAN_SELECT, canSelect)
                }
            }

        private const val TAG = "LocationChoiceFragment"
    }
}
