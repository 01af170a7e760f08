/*
 * Resets a password by phone number: the user enters the number, a verification code and the new
 * password twice. The activity is itself the TextWatcher for all four fields, so every edit reruns
 * checkSubmitable, which enables submit only when no field is blank. Requesting a code validates
 * the number, starts a 60-second TimingTextView countdown that disables the code button, and calls
 * SyncHelper.getCode. Submitting checks that the passwords match, enters the loading state and
 * calls SyncHelper.changePasswd. Both requests report back through the inherited handler to
 * onHandleReceive, where a failed code request cancels the countdown and a successful change
 * closes the screen after its dialog.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CodeUtil;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;
import com.example.gpsinstall.gpsinstallapplication.view.TimingTextView;

/**
 * 修改密码界面
 */
public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView backImageView;//返回按钮
    private EditText telephoneEditText;//手机号码编辑框
    private EditText codeEditText;//验证码编辑框
    private EditText passwdEditText;//密码编辑框
    private EditText reinputPasswdEditText;//重新输入密码编辑框
    private TimingTextView getCodeTextView;//获取验证码
    private LoadingButton submitButton;//提交按钮


    @Override
    protected void onHandleReceive(Message msg) {
        // The cases are the results posted to this handler by the SyncHelper calls
        // below.
        switch (msg.what) {
            //修改密码成功
            case HandlerConstant.CHANGE_PASSWD_SUCCEED:
                // Two nested callbacks fix the order: the loading animation ends, then the dialog
                // shows, and finish closes the activity only when the dialog's own callback fires.
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(2, "修改密码成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                finish();
                            }
                        });
                    }
                });
                break;
            //修改密码失败
            case HandlerConstant.CHANGE_PASSWD_FAILED:
                // Copied out before the callback runs, because the looper recycles the Message
                // after onHandleReceive returns.
                final String result = msg.obj.toString();
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(4, result);
                    }
                });
                break;
            //获取验证码成功
            case HandlerConstant.GET_CODE_SUCCEED:
                // On success the countdown started at click time keeps running, so the user must
                // wait it out before requesting again.
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
                break;
            //获取验证码失败
            case HandlerConstant.GET_CODE_FAILED:
                // No code was sent, so the countdown begun in onClick is stopped and reset before
                // the error dialog is shown.
                getCodeTextView.stop();
                getCodeTextView.reset();
                showResultDialog(4, msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        initData();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        //从布局文件中获取相应的控件
        backImageView = findViewById(R.id.back_imageview);
        telephoneEditText = findViewById(R.id.telephone_edittext);
        codeEditText = findViewById(R.id.code_edittext);
        passwdEditText = findViewById(R.id.passwd_edittext);
        reinputPasswdEditText = findViewById(R.id.reinput_passwd_edittext);
        getCodeTextView = findViewById(R.id.get_code_textview);
        submitButton = findViewById(R.id.submit_button);

        //进行相应的设置
        //设置验证码最长时间间隔为60s
        getCodeTextView.setMaxTime(60);
        //关闭自动刷新
        getCodeTextView.setIsAutoRefresh(false);
        getCodeTextView.setOnTimingListener(new TimingTextView.OnTimingListener() {

            @Override
            public void onTiming(int time, String thour, String tmin, String tsec, TextView textView) {
                // The label shows whatever value TimingTextView passes as time; the hour, minute
                // and second strings go unused.
                getCodeTextView.setText("重新获取(" + time + ")");
            }

            @Override
            public void onStart() {
                getCodeTextView.setText("重新获取(60)");
                // Disabling the view blocks further clicks for the length of the countdown;
                // onFinish restores both the enabled state and the normal background.
                getCodeTextView.setEnabled(false);
                getCodeTextView.setBackground(getResources().getDrawable(R.drawable.button_grey_up2));
            }

            @Override
            public void onFinish() {
                getCodeTextView.setText("获取验证码");
                getCodeTextView.setEnabled(true);
                getCodeTextView.setBackground(getResources().getDrawable(R.drawable.button_main_color_selector2));
            }
        });

        // Runs once before the watchers are attached, so the button starts greyed out while the
        // fields are empty.
        checkSubmitable();

        //为输入框设置内容改动监听器
        telephoneEditText.addTextChangedListener(this);
        codeEditText.addTextChangedListener(this);
        passwdEditText.addTextChangedListener(this);
        reinputPasswdEditText.addTextChangedListener(this);

        backImageView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 当输入框的内容改变发生变化时,检查是否能点击提交按钮
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkSubmitable();
    }

    /**
     * 检测提交按钮是否可点击
     * 当所有的输入框都不为空时,方可点击提交;否则提交按钮为灰
     */
    private void checkSubmitable() {
        // Because the lengths are trimmed, a field holding only spaces counts as empty, though the
        // untrimmed text is what gets sent.
        if (telephoneEditText.getText().toString().trim().length() != 0
                && codeEditText.getText().toString().trim().length() != 0
                && passwdEditText.getText().toString().trim().length() != 0
                && reinputPasswdEditText.getText().toString().trim().length() != 0) {
            submitButton.setAlpha(1.0f);
            submitButton.setEnabled(true);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.get_code_textview:
                // The blank check runs first so that an empty field gets its own message;
                // CodeUtil.isMobileNumber then sees the untrimmed text.
                if (telephoneEditText.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (!CodeUtil.isMobileNumber(telephoneEditText.getText().toString())) {
                    Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent, so the button locks at
                    // once; the failure case in onHandleReceive undoes it.
                    getCodeTextView.reset();
                    getCodeTextView.start();
                    SyncHelper.getCode(telephoneEditText.getText().toString(), handler);
                }
                break;
            case R.id.submit_button:
                //检查两次密码输入是否一致
                if (!passwdEditText.getText().toString().equals(reinputPasswdEditText.getText().toString())) {
                    Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitButton.startLoading(new LoadingButton.OnStartListener() {
                    @Override
                    public void onStart() {
                        // The arguments go in the order phone, new password, code, which differs
                        // from the on-screen order of the fields; the values are read when loading
                        // starts.
                        SyncHelper.changePasswd(telephoneEditText.getText().toString(),
                                passwdEditText.getText().toString(),
                                codeEditText.getText().toString(), handler);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Empty; onCreate calls it before initView.
     */
    private void initData() {
    }
}
