/*
 * Opens a route or navigation in an installed map app for a location pair passed in the launching
 * intent's data URI, then closes itself without showing any screen. onCreate reads the query
 * parameters and checks installed packages. Baidu Maps is preferred, and its path needs both
 * points. Otherwise Gaode is used, and its path needs only the end point. setupBaiduMap converts
 * or tags the coordinates and picks an SDK call by mode. setupGaoDeMap converts the end point and
 * hands a URI to goToNaviActivity.
 */
package ucux.app.v4.mgr.map

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import com.baidu.mapapi.utils.CoordinateConverter
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan
import com.baidu.mapapi.utils.route.RouteParaOption

class ShowRouteActivity : Activity() {

    /**
     * These strings are the accepted values of the "mode" and "coordtype" query parameters; they
     * are compared exactly.
     */
    companion object {
        private const val MODE_DRIVING = "driving"// 驾 车
        private const val MODE_TRANSIT = "transit"// 公 交
        private const val MODE_WALKING = "walking" // 步 行
        private const val MODE_RIDING = "riding"// 骑 行
        private const val MODE_NAVIGATION = "navigation"// 导 航
        private const val COORD_TYPE_BD09LL = "bd09ll"
        private const val COORD_TYPE_BD09MC = "bd09mc"
        private const val COORD_TYPE_GCJ02 = "gcj02"
        private const val COORD_TYPE_WGS84 = "wgs84"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val startLoc: String?
        val endLoc: String?
        val mode: String
        val coordType: String
        try {
            val uri = intent.data
            startLoc = uri?.getQueryParameter("startloc")
            endLoc = uri?.getQueryParameter("endloc")
            // Missing parameters fall back to defaults, so a URI carrying only endloc=39.9,116.4
            // resolves to transit mode with bd09ll coordinates.
            mode = uri?.getQueryParameter("mode") ?: MODE_TRANSIT
            coordType = uri?.getQueryParameter("coordtype") ?: COORD_TYPE_BD09LL

        } catch (e: Exception) {
            // Any failure while reading the URI becomes an IllegalArgumentException, so onCreate
            // throws before reaching finish().
            throw IllegalArgumentException("协议传参错误")
        }

        if (isAvailable("com.baidu.BaiduMap")) {
            if (startLoc != null && endLoc != null) {
                setupBaiduMap(startLoc, endLoc, mode, coordType)
            } else {
                Toast.makeText(this, "协议传参错误", Toast.LENGTH_SHORT).show()
            }
        } else if (isAvailable("com.autonavi.minimap")) {
            if (endLoc != null) {
                // The Gaode path navigates to the end point only, so a missing start is passed as
                // an empty string.
                setupGaoDeMap(startLoc ?: "", endLoc, mode, coordType)
            } else {
                Toast.makeText(this, "协议传参错误", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "您尚未安装百度或高德地图", Toast.LENGTH_SHORT).show()
        }
        // This runs on every branch, right after the external app is launched or the toast is
        // shown.
        finish()
    }

    private fun setupGaoDeMap(startLoc: String, endLoc: String, mode: String, coordType: String) {
        SDKInitializer.initialize(applicationContext)
        SDKInitializer.setCoordType(CoordType.GCJ02)

        // The value must be "lat,lon", e.g. "39.915,116.404" gives LatLng(39.915, 116.404).
        // Parsing sits outside the try, so a malformed value throws out of onCreate.
        val ell = endLoc.split(",")
        val endPt = LatLng(ell[0].toDouble(), ell[1].toDouble())

        try {
            // The SDK coordinate type is set to GCJ02 above, before these conversions run. An
            // input of gcj02 or any unrecognised type is used unchanged.
            val gpoi = when (coordType) {
                COORD_TYPE_BD09LL -> CoordinateConverter().from(CoordinateConverter.CoordType.BD09LL).coord(
                    endPt
                ).convert()
                COORD_TYPE_BD09MC -> CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(
                    endPt
                ).convert()
                COORD_TYPE_WGS84 -> CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(
                    endPt
                ).convert()
                else -> {
                    endPt
                }
            }
            val sourceApplication = getAppName()
            val lat: String = gpoi.latitude.toString()
            val lon: String = gpoi.longitude.toString()
            val dev = "0"
            val style = "2"
            // Failures from building or starting the Gaode intent, such as no activity resolving
            // it, are caught below and only printed.
            goToNaviActivity(sourceApplication, lat, lon, dev, style)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the app label through its resource id. Any exception yields an empty string, such
     * as a missing resource for that id.
     */
    private fun getAppName(): String {
        return try {
            val packageManager = packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val labelRes = packageInfo.applicationInfo.labelRes
             resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun setupBaiduMap(startLoc: String, endLoc: String, mode: String, coordType: String) {

        // 使用地图sdk前需先初始化
        SDKInitializer.initialize(applicationContext)

        // Both points are parsed as "lat,lon" with no try, so bad input propagates out of
        // onCreate.
        val sll = startLoc.split(",")
        val startPt = LatLng(sll[0].toDouble(), sll[1].toDouble())
        val ell = endLoc.split(",")
        val endPt = LatLng(ell[0].toDouble(), ell[1].toDouble())

        var gStartPt = startPt
        var gEnd = endPt
        // For bd09ll and gcj02, the points stay as given and the SDK is told their type. For
        // bd09mc and wgs84, the points are run through the converter instead. For an unknown type,
        // nothing is changed.
        when (coordType) {
            COORD_TYPE_BD09LL -> SDKInitializer.setCoordType(CoordType.BD09LL)
            COORD_TYPE_BD09MC -> {
                gStartPt = CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(
                    startPt
                ).convert()
                gEnd = CoordinateConverter().from(CoordinateConverter.CoordType.BD09MC).coord(endPt)
                    .convert()
            }
            COORD_TYPE_GCJ02 -> SDKInitializer.setCoordType(CoordType.GCJ02)
            COORD_TYPE_WGS84 -> {
                gStartPt =
                    CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(startPt)
                        .convert()
                gEnd =
                    CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(endPt).convert()
            }
        }

        // An unrecognised mode launches nothing, and the activity still finishes.
        when (mode) {
            MODE_DRIVING -> {
                // 驾 车
                val para = RouteParaOption().startPoint(gStartPt).endPoint(gEnd)
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, applicationContext)
            }
            MODE_TRANSIT -> {
                // 公 交
                val para = RouteParaOption().startPoint(gStartPt).endPoint(gEnd).busStrategyType(
                    RouteParaOption.EBusStrategyType.bus_recommend_way
                )
                BaiduMapRoutePlan.openBaiduMapTransitRoute(
                    para,
                    applicationContext
                )
            }
            MODE_NAVIGATION -> {
                val para = NaviParaOption().startPoint(gStartPt).endPoint(gEnd)
                BaiduMapNavigation.openBaiduMapNavi(para, applicationContext)
            }
            MODE_WALKING -> {
                // 步 行
                val para = NaviParaOption().startPoint(gStartPt).endPoint(gEnd)
                BaiduMapNavigation.openBaiduMapWalkNavi(para, applicationContext)
            }
            // 骑 行
            MODE_RIDING -> {
                val para = NaviParaOption().startPoint(gStartPt).endPoint(gEnd)
                BaiduMapNavigation.openBaiduMapBikeNavi(para, applicationContext)
            }
        }
    }

    /**
     * Does a linear scan of the installed package list for an exact package name match. The list
     * only contains packages the system makes visible to this app.
     */
    private fun isAvailable(packageName: String): Boolean {
        //获取packagemanager
        val packageManager = packageManager
        //获取所有已安装程序的包信息
        val packageInfos = packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val packName = packageInfos[i].packageName
                if (packName == packageName) return true
            }
        }
        return false
    }

    //调起高德地图导航到终点
    private fun goToNaviActivity(
        sname: String, slat: String?, slon: String?, sdev: String?,
        lindex: String?
    ) {
        val locData = StringBuffer("androidamap://navi?sourceApplication=")
        locData.append(sname)
        locData.append("&lat=")
            .append(slat)
            .append("&lon=").append(slon)
            .append("&dev=")
            .append(sdev)
            .append("&style=")
            .append(lindex)
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse(locData.toString())
        )
        // Restricting the intent to the Gaode package keeps other apps that handle this scheme
        // from receiving it.
        intent.setPackage("com.autonavi.minimap")
        startActivity(intent)
    }


}
