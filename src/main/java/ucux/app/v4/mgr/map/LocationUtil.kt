/*
 * Checks location permission and obtains a single location fix from the Baidu location SDK.
 * registerLocationListener initialises the map SDK with BD09LL coordinates, creates a
 * LocationClient that asks for GPS and address data, and starts it. The first callback removes its
 * own listener and then reports either a LocationContent built from the fix or a failure. The
 * client is returned to the caller, or null after reporting failure if setup throws.
 */
package ucux.app.v4.mgr.map

import android.Manifest
import android.content.Context
import androidx.core.content.PermissionChecker
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import ucux.entity.content.LocationContent

class LocationUtil {

    companion object {
        fun hasLocationPermission(ctx: Context): Boolean {
            // Either fine or coarse permission is enough to return true.
            return PermissionChecker.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED
        }

        /**
         * 注册定位监听器。
         *
         * @param context
         * 上下文
         * @param listener
         * 定位监听器
         * @return LocationClient，出错时返回null
         */
        fun registerLocationListener(context: Context, listener: LocationListener): LocationClient? {
            try {
                /***
                 * 初始化定位sdk
                 */
                SDKInitializer.initialize(context.getApplicationContext())
                SDKInitializer.setCoordType(CoordType.BD09LL)
                val locationClient = LocationClient(context)
                //声明LocationClient类
                locationClient.registerLocationListener(object : BDLocationListener {
                    override fun onReceiveLocation(location: BDLocation?) {
                        // Removed on the first callback, so this listener reports only once even
                        // though the client is set to re-scan every 1000 ms.
                        locationClient.unRegisterLocationListener(this)
                        if (location==null) {
                            listener.onReceiveLocationFailed()
                            return
                        }
                        // A latitude or longitude equal to Double.MIN_VALUE is treated as no fix
                        // and reported as failure.
                        if( location.latitude!=Double.MIN_VALUE
                                &&location.longitude!=Double.MIN_VALUE
                        ) {
                            //接收
                            val mLocation = LocationContent("[位置]", location.addrStr, location.latitude, location.longitude,
                                    location.province, location.city, location.district, location.street, location.streetNumber)
                            // EnableLoc is 2 only when the fix came from GPS or network and fine
                            // or coarse permission is granted; any other fix type, or missing
                            // permission, gives 1.
                            if((location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation)
                                    && LocationUtil.hasLocationPermission(context)){
                                mLocation.EnableLoc = 2
                            } else {
                                mLocation.EnableLoc = 1
                            }
                            listener.onReceiveLocationSuccess(mLocation)
                        }else {
                            listener.onReceiveLocationFailed()
                        }
                    }

                })    //注册监听函数
                val option = LocationClientOption()
                option.setOpenGps(true)
                option.setIsNeedAddress(true)
                option.setCoorType("bd09ll")
                //设置返回的定位结果坐标系
                option.setScanSpan(1000)
                //设置发起定位请求的间隔（毫秒）
                locationClient.setLocOption(option)
                locationClient.start()
                return locationClient
            } catch (e: Exception) {
                // A failure during SDK setup is reported through the same listener, and null is
                // returned so the caller holds no client.
                listener.onReceiveLocationFailed()
            }

            return null
        }
    }

    interface LocationListener {
        fun onReceiveLocationSuccess(locationContent: LocationContent)
        fun onReceiveLocationFailed()
    }
}
