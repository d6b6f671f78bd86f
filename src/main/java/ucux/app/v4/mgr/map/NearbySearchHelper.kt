/*
 * Builds a list of places around a map point: the reverse-geocoded address of the point itself,
 * followed by nearby points of interest sorted by distance. searchNearBy fires one Baidu POI
 * nearby search per keyword plus one reverse geocode, and each answer arrives asynchronously at
 * this object's listener methods. A countdown and two ready flags track the outstanding answers,
 * and notifyWhenAllReady delivers the merged list only once both the POI side and the geocode side
 * are done. A new search is ignored until the previous one has delivered; destroy releases both
 * searchers, and a later search recreates them.
 */
package ucux.app.v4.mgr.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.utils.DistanceUtil
import ucux.entity.content.LocationContent
import java.util.ArrayList
import java.util.Collections

class NearbySearchHelper : OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}
    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}
    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {}

    private lateinit var mCenter: LatLng
    private var mCenterInfo: LocationContent? = null
    private val mPoiInfoList = ArrayList<PoiInfo>()
    private var mGeoSearchReady: Boolean = false
    private var mPoiSearchReady: Boolean = false
    /**
     * Number of POI keyword searches still unanswered; it is set to the keyword count and reaches
     * 0 only after every keyword's callback, e.g. 3, 2, 1, 0 for the three keywords.
     */
    private var mSearchCount: Int = 0
    private var mPoiSearch: PoiSearch? = null
    private var mGeoSearch: GeoCoder? = null
    private var isInited: Boolean = false
    private var isSearching: Boolean = false
    private var mOnNearBySearchResultListener: OnNearBySearchResultListener? = null

    private fun init() {
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch?.setOnGetPoiSearchResultListener(this)
        mGeoSearch = GeoCoder.newInstance()
        mGeoSearch?.setOnGetGeoCodeResultListener(this)
    }

    fun destroy() {
        isInited = false
        isSearching = false
        // Both searches are only created in searchNearBy, so either may still be null here.
        mPoiSearch?.destroy()
        mGeoSearch?.destroy()
        mOnNearBySearchResultListener = null
        mPoiSearch = null
        mGeoSearch = null
    }

    fun searchNearBy(center: LatLng) {
        if (!isInited) {
            init()
            isInited = true
        }
        if (!isSearching) {
            // Both flags are reset before any request goes out, so readiness left over from the
            // previous search cannot trigger delivery early.
            mGeoSearchReady = false
            mPoiSearchReady = false
            mCenter = center
            isSearching = true
            mSearchCount = KEYWORDS.size
            mPoiInfoList.clear()

            for (key in KEYWORDS) {
                // Each keyword asks for the first page of at most 10 results within 3000 m, so up
                // to 30 POIs are merged per search.
                val nearbySearchOption = PoiNearbySearchOption()
                        .keyword(key)
                        .sortType(PoiSortType.distance_from_near_to_far)
                        .location(center)
                        .radius(3000)    //检索范围
                        .pageCapacity(10)      //每页结果数
                        .pageNum(0)            //页标
                mPoiSearch!!.searchNearby(nearbySearchOption)
            }
            mGeoSearch!!.reverseGeoCode(ReverseGeoCodeOption().location(center).newVersion(1))
        }
    }

    override fun onGetPoiResult(poiResult: PoiResult?) {
        // Decremented for failed and empty answers too, so one failing keyword still lets the
        // countdown finish.
        mSearchCount--
        if (poiResult != null && poiResult.error === SearchResult.ERRORNO.NO_ERROR) {
            val poiInfoList = poiResult.allPoi
            if (poiInfoList != null && !poiInfoList.isEmpty()) {
                mPoiInfoList.addAll(poiInfoList)
            }
        }

        if (mSearchCount == 0) {
            mPoiSearchReady = true
            // Compares distances from the centre by sign rather than casting the double difference
            // to Int, which would turn e.g. 0.4 m into 0 and treat unequal distances as equal.
            Collections.sort(mPoiInfoList, Comparator<PoiInfo> { poiInfo, otherPoiInfo ->
                val distanceDiff = DistanceUtil.getDistance(mCenter, poiInfo.location) - DistanceUtil.getDistance(mCenter, otherPoiInfo.location)
                if (distanceDiff < 0.0) {
                    -1
                } else if (distanceDiff > 0.0) {
                    1
                } else 0
            })
            notifyWhenAllReady()
        }
    }

    private fun notifyWhenAllReady() {
        if (mPoiSearchReady == true && mGeoSearchReady == true) {
            // Cleared here, once both sides have answered, which is when searchNearBy accepts a
            // new centre again.
            isSearching = false
            val locationContentList = ArrayList<LocationContent>()
            // The centre entry, when present, is always first, followed by the POIs in sorted
            // order.
            if(null!=mCenterInfo){
                locationContentList.add(mCenterInfo!!)
            }
            val tmp = ArrayList<LocationContent>(mPoiInfoList.size)
            for (poiInfo in mPoiInfoList){
                tmp.add(LocationContent(poiInfo.name, poiInfo.address, poiInfo.location.latitude, poiInfo.location.longitude))
            }
            locationContentList.addAll(tmp)

            mOnNearBySearchResultListener?.onNearByResult(locationContentList)
        }
    }

    interface OnNearBySearchResultListener {
        fun onNearByResult(locationContents: List<LocationContent>)
    }

    fun setOnNearBySearchResultListener(listener: OnNearBySearchResultListener) {
        mOnNearBySearchResultListener = listener
    }

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        mGeoSearchReady = true
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error === SearchResult.ERRORNO.NO_ERROR) {
            val address = reverseGeoCodeResult.address
            val lat = reverseGeoCodeResult.location.latitude
            val lng = reverseGeoCodeResult.location.longitude
            mCenterInfo = LocationContent("[位置]",address,lat,lng)
            mCenterInfo?.province = reverseGeoCodeResult.addressDetail.province
            mCenterInfo?.city = reverseGeoCodeResult.addressDetail.city
            mCenterInfo?.conty = reverseGeoCodeResult.addressDetail.district
            mCenterInfo?.thoroughfare = reverseGeoCodeResult.addressDetail.street
            mCenterInfo?.subThoroughfare = reverseGeoCodeResult.addressDetail.streetNumber
        } else {
            // When reverse geocoding fails, the centre entry keeps the requested coordinates with
            // a null address, so the list still starts with the centre.
            val lat = mCenter.latitude
            val lng = mCenter.longitude
            mCenterInfo = LocationContent("[位置]",null,lat,lng)
        }
        notifyWhenAllReady()
    }

    companion object {
        /**
         * The keywords searched around the centre; their count sets the countdown.
         */
        private val KEYWORDS = arrayOf("写字楼", "小区", "商家")
    }
}
