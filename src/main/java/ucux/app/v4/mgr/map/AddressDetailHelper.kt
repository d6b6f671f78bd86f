/*
 * Turns a map coordinate into province, city, district, street and street number through a reverse
 * geocode request to the Baidu GeoCoder. searchAddressDetail creates the GeoCoder on first use,
 * calls onAddressDetailStart on the listener, and sends the request. The callback registered in
 * init clears the busy flag and hands the five address parts to the listener, or five nulls on
 * failure. destroy releases the GeoCoder and clears all state, so a later search builds a fresh
 * one.
 */
package ucux.app.v4.mgr.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

class AddressDetailHelper {

    private var isInited: Boolean = false
    /**
     * Guards against overlapping requests: true from dispatch until the callback runs, and while
     * it is true new searches are dropped rather than queued.
     */
    private var isSearching: Boolean = false
    private var mGeoSearch: GeoCoder? = null
    private lateinit var mLatLng: LatLng
    private var mOnAddressDetailResultListener: OnAddressDetailResultListener? = null

    private fun init() {
        mGeoSearch = GeoCoder.newInstance()
        mGeoSearch!!.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // Cleared before notifying, so a listener may start the next search from inside
                // its callback.
                isSearching = false
                if (result != null && result.error === SearchResult.ERRORNO.NO_ERROR) {
                    mOnAddressDetailResultListener?.onAddressDetailResult(
                            result.addressDetail.province,
                            result.addressDetail.city,
                            result.addressDetail.district,
                            result.addressDetail.street,
                            result.addressDetail.streetNumber
                    )
                } else {
                    // A null result or any error code reaches the listener as all five fields
                    // null.
                    mOnAddressDetailResultListener?.onAddressDetailResult(null, null, null, null, null)
                }
            }
        })
    }

    fun destroy() {
        isInited = false
        isSearching = false
        mOnAddressDetailResultListener = null
        // mGeoSearch is only created in searchAddressDetail, so it may still be null here.
        mGeoSearch?.destroy()
        mGeoSearch = null
    }

    fun searchAddressDetail(latLng: LatLng) {
        if (!isInited) {
            init()
            isInited = true
        }
        if (!isSearching) {
            this@AddressDetailHelper.mLatLng = latLng
            isSearching = true
            if(null!=mOnAddressDetailResultListener){
                mOnAddressDetailResultListener?.onAddressDetailStart()
            }
            mGeoSearch!!.reverseGeoCode(ReverseGeoCodeOption().location(latLng).newVersion(1))
        }
    }

    fun setOnAddressDetailResultListener(listener: OnAddressDetailResultListener) {
        this@AddressDetailHelper.mOnAddressDetailResultListener = listener
    }

    interface OnAddressDetailResultListener {
        fun onAddressDetailStart()
        fun onAddressDetailResult(province: String?, city: String?, district: String?, street: String?, streetNumber: String?)
    }
}
