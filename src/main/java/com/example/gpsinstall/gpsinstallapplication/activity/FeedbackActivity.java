/*
 * Collects free-text feedback, keeps a character counter and the submit button's enabled state in
 * step with the text, and sends the text to the server. A click on submit first puts the
 * LoadingButton into its loading state, and the text is passed to SyncHelper.feedback, with the
 * inherited handler, only from that state's start callback. The outcome comes back as a message to
 * onHandleReceive, which ends the loading state and then shows the result dialog.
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

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImageView;//返回按钮
    private EditText feedbackEditText;//反馈编辑框
    private TextView numberTextView;  //输入框文本长度
    private LoadingButton submitButton;//提交按钮

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.FEEDBACK_SUCCEED:
                // The dialog is shown from the finish callback, so it appears only after the
                // button has left its loading state.
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(2, "提交成功", true);
                    }
                });
                break;
            case HandlerConstant.FEEDBACK_FAILED:
                // The error text is read here rather than inside the callback, because the looper
                // recycles the Message once handling returns and the callback runs later.
                final String result = msg.obj.toString();
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(4, result);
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
        setContentView(R.layout.activity_feedback);
        initData();
        // initView must follow setContentView, because every findViewById lookup relies on the
        // inflated layout.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //从布局文件中获取相应的控件
        backImageView = findViewById(R.id.back_imageview);
        feedbackEditText = findViewById(R.id.feedback_edittext);
        numberTextView = findViewById(R.id.number_textview);
        submitButton = findViewById(R.id.submit_button);

        //进行相应的设置
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            //当改变反馈输入框的内容时,更新提交按钮的状态和文字数量
            public void afterTextChanged(Editable s) {
                //更新文字数量
                numberTextView.setText(feedbackEditText.getText().toString().length() + "/100");
                //如果反馈编辑框的内容不为空,提交按钮可以提交;否则提交按钮不可提交
                if (feedbackEditText.getText().toString().trim().length() != 0) {
                    submitButton.setEnabled(true);
                    submitButton.setAlpha(1.0f);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setAlpha(0.5f);
                }
            }
        });


        // The watcher fires only on edits, so the disabled state for the empty field at startup is
        // set by hand here.
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);

        backImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 提交按钮的点击事件,当点击之后进入加载状态,显示动画
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.submit_button:
                submitButton.startLoading(new LoadingButton.OnStartListener() {
                    @Override
                    public void onStart() {
                        // The text is read when loading starts, not at the moment of the click.
                        submit(feedbackEditText.getText().toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 通过反馈界面提交反馈内容
     * @param problem
     */
    private void submit(final String problem) {
        SyncHelper.feedback(problem, handler);
    }


    /**
     * Empty; onCreate calls it before initView.
     */
    private void initData() {
    }
}
