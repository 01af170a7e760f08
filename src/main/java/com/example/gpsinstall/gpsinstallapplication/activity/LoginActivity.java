/*
 * Login screen that sends the account, the password, the latest device location and a cached token
 * through SyncHelper.login. Positioning starts at creation and again on every resume.
 * locationListener stores each good fix in latLng, and login is refused until one exists. Results
 * arrive on handler: success caches the account, password and coordinates and opens MainActivity,
 * and failure shows the returned message. The login button is enabled only while both fields hold
 * non-blank text, and this is rechecked after every edit.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseLocActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.SystemUtil;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;

public class LoginActivity extends BaseLocActivity implements View.OnClickListener, TextWatcher {
    private EditText accountEditText;
    private EditText passwdEditText;
    private TextView forgetPasswdTextView;
    private TextView versionTextView;
    private ImageView passwdLockImageView;
    private LoadingButton loginButton;

    private boolean isPasswdVisible;

    private String account;
    private String passwd;
    private LatLng latLng;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            // login succeeded
            case HandlerConstant.LOGIN_SUCCEED:
                // The caching and navigation wait until the button's loading animation has
                // finished.
                loginButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        CacheUtil.putString("ACCOUNT", account);
                        CacheUtil.putString("PASSWD", passwd);
                        // The coordinates are narrowed to float for CacheUtil. GpsDebugActivity
                        // reads these same keys as its starting map positions.
                        CacheUtil.putFloat("LATITUDE", (float)latLng.latitude);
                        CacheUtil.putFloat("LONGITUDE", (float)latLng.longitude);

                        // Finishing first removes the login screen from the back stack beneath
                        // MainActivity.
                        finish();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                });
                break;
            // login failed
            case HandlerConstant.LOGIN_FAILED:
                // The message is copied to a final local so that the finish callback can use it.
                final String result = msg.obj.toString();
                loginButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(3, result);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initView();
    }

    private void initData() {
        setIsOpenFilter(false);
        // The listener is registered before startLocation so that the first fix reaches
        // locationListener.
        initLocation();
        setLocationListener(locationListener);
        startLocation();
    }

    private void initView() {
        accountEditText = findViewById(R.id.account_edittext);
        passwdEditText = findViewById(R.id.passwd_edittext);
        forgetPasswdTextView = findViewById(R.id.forget_passwd_textview);
        versionTextView = findViewById(R.id.version_textview);
        passwdLockImageView = findViewById(R.id.passwd_lock_imageview);
        loginButton = findViewById(R.id.login_button);

        accountEditText.addTextChangedListener(this);
        passwdEditText.addTextChangedListener(this);

        versionTextView.setText("V" + SystemUtil.getCurrentVersion());

        // Both fields start empty, so the button starts disabled at half opacity.
        loginButton.setEnabled(isSubmitAvailable());
        loginButton.setAlpha(isSubmitAvailable() ? 1.0f : 0.5f);

        forgetPasswdTextView.setOnClickListener(this);
        passwdLockImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private boolean isSubmitAvailable() {
        // Text that is only whitespace counts as empty here, but login sends the untrimmed text.
        return accountEditText.getText().toString().trim().length() != 0 && passwdEditText.getText().toString().trim().length() != 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_passwd_textview :
                startActivity(new Intent(LoginActivity.this, ForgetPasswdActivity.class));
                break;
            case R.id.passwd_lock_imageview :
                // Each tap switches the field between plain text and password input, with a
                // matching lock icon.
                isPasswdVisible = !isPasswdVisible;
                if (isPasswdVisible) {
                    passwdLockImageView.setImageDrawable(getResources().getDrawable(R.drawable.login_passwd));
                    passwdEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                } else {
                    passwdLockImageView.setImageDrawable(getResources().getDrawable(R.drawable.login_passwd_locked));
                    passwdEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }

                break;
            case R.id.login_button :
                // Login is blocked until at least one successful fix has set latLng.
                if (latLng == null) {
                    Toast.makeText(LoginActivity.this, "未获取定位", Toast.LENGTH_SHORT).show();
                    return;
                }

                loginButton.startLoading(new LoadingButton.OnStartListener() {
                    @Override
                    public void onStart() {
                        // The field values are read only when loading starts, so the values sent
                        // are the ones on screen at that moment. The token defaults to an empty
                        // string if none is cached.
                        account = accountEditText.getText().toString();
                        passwd = passwdEditText.getText().toString();
                        login(account, passwd, latLng.latitude, latLng.longitude, CacheUtil.getString("TOKEN", ""));
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an edit to either one re-evaluates the button.
        loginButton.setEnabled(isSubmitAvailable());
        loginButton.setAlpha(isSubmitAvailable() ? 1.0f : 0.5f);
    }

    private void login(String account, String passwd, double latitude, double longitude, String token) {
        SyncHelper.login(account, passwd, latitude, longitude, token, handler);
    }

    /**
     * 以下为定位回调
     */

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // A zero error code stores the fix. On any other code, the user sees the error
                // info if permission is held, and permission is requested otherwise.
                if (aMapLocation.getErrorCode() == 0) {
                    latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else if (isHasPermission()) {
                    StringBuffer sb = new StringBuffer();
                    //定位错误
                    sb.append("定位失败" + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    Toast.makeText(LoginActivity.this, sb.toString(), Toast.LENGTH_LONG).show();
                } else {
                    requestPermission();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. If permission is granted, location restarts after a
        // one-second delay posted on handler. If it is denied, the user is told to enable it
        // manually.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLocation();
                    }
                }, 1000);
            } else {
                Toast.makeText(getApplicationContext(), "获取定位权限失败，请手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on each resume picks up a fresh fix after the user returns, for example from
        // settings or the forgot-password screen.
        startLocation();
    }
}
