/*
 * Shows a map screen in one of two modes, chosen by whether the intent carries a latitude extra.
 * In view mode it centres the map on the given place and hides the send button. In pick mode it
 * starts a Baidu LocationClient; each fix is stored in mLastLocation and shown. The send button
 * then returns the last fix that has an address, using the same extra keys as newIntent. The map
 * view follows the activity's resume, pause and destroy, and the location client, made only in
 * pick mode, is stopped on destroy.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import ucux.app.R;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * A place on the map. Opened with a place ("latitude", "longitude", "address") it shows it;
 * opened without, it finds where the user is and hands that place back when "发送" is tapped.
 */
public class BaiduMapActivity extends BaseActivityWithSkin implements BDLocationListener {

    /**
     * newIntent, onCreate and sendLocation all use these keys, so a returned place can be opened
     * again as it is.
     */
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_ADDRESS = "address";

    private TextureMapView mMapView;
    private BaiduMap mMap;
    private TextView mAddressText;
    private LocationClient mLocationClient;
    private BDLocation mLastLocation;

    public static Intent newIntent(Context context, double latitude, double longitude, String address) {
        Intent intent = new Intent(context, BaiduMapActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_ADDRESS, address);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, which inflates the map view that needs the SDK set up.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu_map);
        applyThemeColorStatusBar();
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("位置信息");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(v -> finish());
        TextView send = findViewById(R.id.navMore);
        mMapView = findViewById(R.id.map_view);
        mMap = mMapView.getMap();
        mAddressText = findViewById(R.id.tv_address);

        // The latitude extra alone picks view mode; if longitude is missing it reads as 0.
        if (getIntent().hasExtra(EXTRA_LATITUDE)) {
            send.setVisibility(View.GONE);
            showPlace(getIntent().getDoubleExtra(EXTRA_LATITUDE, 0), getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0),
                    getIntent().getStringExtra(EXTRA_ADDRESS));
        } else {
            send.setText("发送");
            send.setOnClickListener(v -> sendLocation());
            LocationClientOption option = new LocationClientOption();
            // GPS is used, and the address is asked for so getAddrStr can be filled for showing
            // and sending. Coordinates come as bd09ll, the Baidu map's own latitude/longitude
            // system, so they go on the map without conversion.
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");
            mLocationClient = new LocationClient(this);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
        }
    }

    private void showPlace(double latitude, double longitude, String address) {
        // Marks the place with the my-location dot and animates to it at zoom 17. This is used
        // both for a given place and for each fix.
        mMap.setMyLocationEnabled(true);
        mMap.setMyLocationData(new MyLocationData.Builder().latitude(latitude).longitude(longitude).build());
        mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(17f).build()));
        mAddressText.setText(address);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that arrive after finishing has begun are dropped, so nothing is drawn on a
        // closing screen.
        if (location == null || isFinishing()) return;
        mLastLocation = location;
        showPlace(location.getLatitude(), location.getLongitude(), location.getAddrStr());
    }

    /**
     * Only a place that was found can be sent.
     */
    private void sendLocation() {
        // Without a fix, or with a fix whose address is empty, a tap does nothing and the screen
        // stays open.
        if (mLastLocation == null || TextUtils.isEmpty(mLastLocation.getAddrStr())) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_LATITUDE, mLastLocation.getLatitude());
        data.putExtra(EXTRA_LONGITUDE, mLastLocation.getLongitude());
        data.putExtra(EXTRA_ADDRESS, mLastLocation.getAddrStr());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has its own lifecycle calls, which must follow the activity's.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null in view mode, where no client was made.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
