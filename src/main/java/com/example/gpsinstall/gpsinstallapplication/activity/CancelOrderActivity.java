/*
 * Lets the installer cancel an order handed in through the intent. Submitting puts the
 * LoadingButton into its loading state, and its start callback sends the reason code and remark
 * through SyncHelper.cancelOrder along with the activity's handler. The reply comes back as a
 * handler message to onHandleReceive. On success the button stops and the result dialog shows.
 * Only after the dialog ends does the activity return CANCEL_ORDER_OK with the caller's position.
 * On failure the message text is shown and the screen stays open.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;

/**
 * 取消订单界面，选择取消原因并填写备注后提交。成功后带回订单在列表中的位置
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImageView;//返回按钮
    private TextView orderCodeTextView;//订单编号
    private RadioGroup reasonRadioGroup;//取消原因
    private EditText remarkEditText;//备注编辑框
    private LoadingButton submitButton;//提交按钮

    /**
     * Both come from the starting intent. position is -1 when the caller supplied none, and it is
     * only echoed back so the caller can find its row.
     */
    private OrderItem orderItem;
    private int position;

    @Override
    protected void onHandleReceive(Message msg) {
        // Replies to the request sent in submit arrive here through handler.
        switch (msg.what) {
            case HandlerConstant.CANCEL_ORDER_SUCCEED:   //取消成功
                // The dialog, and therefore the result, waits until the button has left its
                // loading state.
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(2, "取消成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                Intent intent = new Intent();
                                intent.putExtra("position", position);
                                // setResult comes before finish so the caller's onActivityResult
                                // receives the position along with CANCEL_ORDER_OK.
                                setResult(MarkConstant.CANCEL_ORDER_OK, intent);
                                finish();
                            }
                        });
                    }
                });
                break;
            case HandlerConstant.CANCEL_ORDER_FAILED:   //取消失败
                // String.valueOf turns a null obj into the text "null" instead of throwing. The
                // value is final so the listener can capture it.
                final String result = String.valueOf(msg.obj);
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
        setContentView(R.layout.activity_cancel_order);
        // initData must run before initView, because initView reads orderItem.
        initData();
        initView();
    }

    private void initData() {
        // The caller must pass the order under "item", because initView reads its code right away.
        orderItem = (OrderItem) getIntent().getSerializableExtra("item");
        position = getIntent().getIntExtra("position", -1);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        backImageView = findViewById(R.id.back_imageview);
        orderCodeTextView = findViewById(R.id.order_code_textview);
        reasonRadioGroup = findViewById(R.id.reason_radiogroup);
        remarkEditText = findViewById(R.id.remark_edittext);
        submitButton = findViewById(R.id.submit_button);

        orderCodeTextView.setText("订单编号：" + orderItem.getCode());

        backImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.submit_button:
                // submit runs only from the start callback, that is, once the button has entered
                // its loading state.
                submitButton.startLoading(new LoadingButton.OnStartListener() {
                    @Override
                    public void onStart() {
                        submit();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 提交取消原因：类型 1 客户取消，2 车辆未到，3 其他；备注为空时以原因文字作说明
     */
    private void submit() {
        int checkedId = reasonRadioGroup.getCheckedRadioButtonId();
        int reason;
        // For example, the second radio button gives reason 2. Any other id, the third button
        // included, gives 3.
        switch (checkedId) {
            case R.id.reason1_radiobutton:
                reason = 1;
                break;
            case R.id.reason2_radiobutton:
                reason = 2;
                break;
            default:
                reason = 3;
                break;
        }
        String describe = remarkEditText.getText().toString().trim();
        if (describe.length() == 0) {
            // With a blank remark, the checked button's own label becomes the description. For
            // example, the second reason with an empty remark sends that button's text.
            describe = ((RadioButton) findViewById(checkedId)).getText().toString();
        }
        // The order is identified to the server by its id, while its code is only shown to the
        // user.
        SyncHelper.cancelOrder(orderItem.getId(), reason, describe, handler);
    }
}
