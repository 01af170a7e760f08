/*
 * Waits for a location fix to decide where to go at startup. With no cached account or password, a
 * failed fix, or a denied location permission, it finishes and opens LoginActivity. Otherwise, one
 * second after the fix, it logs in through SyncHelper using the cached credentials, the cached
 * token and the fix. The login reply arrives on the handler: success caches the fix and opens
 * MainActivity, and failure opens LoginActivity.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseLocActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

/**启动界面*/
public class OpenActivity extends BaseLocActivity {

    /**
     * Set by the location listener before login is scheduled, and read when login succeeds.
     */
    private LatLng latLng;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.LOGIN_SUCCEED:
                finish();
                // Stored as float, so the double coordinates are narrowed to about seven
                // significant digits.
                CacheUtil.putFloat("LATITUDE",(float)latLng.latitude);
                CacheUtil.putFloat("LONGITUDE",(float)latLng.longitude);
                startActivity(new Intent(OpenActivity.this, MainActivity.class));
                break;
            case HandlerConstant.LOGIN_FAILED:
                finish();
                startActivity(new Intent(OpenActivity.this, LoginActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        initData();
        initView();
    }

    private void initData() {
        setIsOpenFilter(false);
        initLocation();
        setLocationListener(locationListener);
        // Starts location at once if permission is held. Otherwise the answer is handled in
        // onRequestPermissionsResult, which acts only on request code 1.
        if(isHasPermission()){
            startLocation();
        }else {
            requestPermission();
        }
    }

    private void initView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, location starts half a second later. On denial a toast is
                    // shown and the login screen opens, as when location fails.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startLocation();
                        }
                    }, 500);
                } else {
                    Toast.makeText(getApplicationContext(), "获取定位权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                    finish();
                    startActivity(new Intent(OpenActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null location is ignored, and the screen keeps waiting for another callback.
            if (loc != null) {
                // Only error code 0 counts as a fix; any other code sends the user to the login
                // screen.
                if(loc.getErrorCode() == 0){
                    latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    // If either cached credential is empty, auto-login is skipped.
                    if(CacheUtil.getString("ACCOUNT","").equals("")||CacheUtil.getString("PASSWD","").equals("")){
                        finish();
                        startActivity(new Intent(OpenActivity.this, LoginActivity.class));
                    }else{
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                SyncHelper.login(CacheUtil.getString("ACCOUNT", ""),
                                        CacheUtil.getString("PASSWD", ""), latLng.latitude, latLng.longitude,CacheUtil.getString("TOKEN",""), handler);
                            }
                        }, 1000);
                    }
                }else{
                    finish();
                    startActivity(new Intent(OpenActivity.this, LoginActivity.class));
                }
            }
        }
    };



}
