/*
 * Profile screen: shows the user's name, opens the test, feedback and settings screens, and
 * performs logout. User info is requested on every resume and arrives on handler. Logout shows a
 * progress dialog and calls SyncHelper.logout. On success, a result dialog's finish callback
 * clears the cached account, password and token, then sends an "exit" intent back to MainActivity,
 * which opens the login screen.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

/**
 * 我的界面，用于查看、修改个人信息，以及意见反馈、进入一键测试页面
 */

public class MineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    private ImageView portraitImageView;
    private LinearLayout oneStepTestLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout settingLayout;
    private TextView nameTextView;
    private Button logoutButton;

    /**
     * Stays null until the first GET_USER_INFORMATION_SUCCEED; turnToSettingActivity passes it
     * as-is, so a tap before that reply sends null.
     */
    private UserItem user;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            //获取用户信息成功
            case HandlerConstant.GET_USER_INFORMATION_SUCCEED:
                // The success message carries the UserItem in msg.obj.
                user = (UserItem) msg.obj;
                nameTextView.setText(user.getName());
                break;
            //退出登录失败
            case HandlerConstant.LOGOUT_FAILED:
                // The progress dialog from the logout click is dismissed first; the failure text
                // comes from msg.obj.
                dismissResultDialog();
                showResultDialog(3, msg.obj.toString());
                break;
            //退出登录成功
            case HandlerConstant.LOGOUT_SUCCEED:
                dismissResultDialog();
                showResultDialog(2, "退出登录成功", new DialogShowingCallBack() {
                    @Override
                    public void onFinish() {
                        // Credentials are cleared only after the success dialog finishes, and
                        // before leaving this screen.
                        CacheUtil.putString("ACCOUNT", "");
                        CacheUtil.putString("PASSWD", "");
                        CacheUtil.putString("TOKEN", "");
                        turnToLoginActivityExit();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        backImageView = findViewById(R.id.back_imageview);
        portraitImageView = findViewById(R.id.portrait_imageview);

        oneStepTestLayout = findViewById(R.id.one_step_test_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        settingLayout = findViewById(R.id.setting_layout);
        nameTextView = findViewById(R.id.name_textview);
        logoutButton = findViewById(R.id.logout_button);

        backImageView.setOnClickListener(this);
        oneStepTestLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    private void turnToSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void turnToLoginActivityExit() {
        // Targets MainActivity, not the login screen: CLEAR_TOP brings the existing MainActivity
        // forward, and its onNewIntent handles the "exit" action.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("exit");
        finish();
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.one_step_test_layout:
                startActivity(new Intent(this, OneStepTestActivity.class));
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_layout:
                turnToSettingActivity();
                break;
            case R.id.logout_button:
                showResultDialog(1, "退出登录中...");
                SyncHelper.logout(handler);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the settings screen show up on return.
        SyncHelper.getUserInformation(handler);
    }
}
