/*
 * Runs a device online and positioning check: the user types or scans a device code, and the test
 * button saves a record marked "正在检测" and sends the query through SyncHelper. Replies come back as
 * handler messages. onHandleReceive turns each reply into a result dialog through
 * showResultDialog, which writes the verdict label into the shared testRecord, saves it, and
 * reloads the account's latest records into the list under the history header. A type 1 reply with
 * no result shows a waiting dialog and sends one delayed second query. While the record still
 * reads "正在检测", back presses ask for confirmation, and saving state or destroying the screen
 * rewrites it as "请重新检测".
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.TestRecordListViewAdapter;
import com.example.gpsinstall.gpsinstallapplication.adapter.TextWatcherAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.TestRecord;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.server.response.OneStepTest2Response;
import com.example.gpsinstall.gpsinstallapplication.server.response.OneStepTestResponse;
import com.example.gpsinstall.gpsinstallapplication.sqlite.SqliteHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DateUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.SystemUtil;
import com.example.gpsinstall.gpsinstallapplication.view.IosDialog;

import java.util.ArrayList;

/**
 * 上线定位测试界面
 */
public class OneStepTestActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout historyRecordLayout;           //历史测试记录布局
    private EditText idEditText;                            //设备编号编辑框
    private ImageView backImageView, scanImageView;                //顶部返回图片，二维码扫描图片
    private ImageView expandImageView;                  //下拉上拉图片
    private Button testingButton;                          //检测按钮
    private ListView listView;
    private TestRecordListViewAdapter adapter;
    /**
     * Backing list of the adapter. loadTestRecord clears and refills this same instance, so the
     * adapter shows new rows once notifyDataSetChanged is called.
     */
    private ArrayList<TestRecord> recordList;
    /**
     * A new dialog is created on every showResultDialog call, replacing the one held here.
     * dismissDialog closes whichever one is current.
     */
    private Dialog dialog;                               //结果弹窗
    private ImageView dialogResultImageView;                 //结果弹窗结果图片
    private TextView dialogNoteTextView;                  //结果弹窗警告,提示语
    private Button dialogAsureButton;                    //结果弹窗确认按钮
    /**
     * Starts false and is flipped on every tap of the history header.
     */
    private boolean isExpand;                          //是否已经展开历史记录
    /**
     * Null until the test button is pressed. It then holds the record saved for this check: each
     * reply rewrites its result text, and the back and lifecycle handlers read it.
     */
    private TestRecord testRecord;                        //当前测试记录

    /**
     * Kept in a field so that its own cancel listener can dismiss it.
     */
    private IosDialog iosDialog;

    /**
     * Both failure cases show the error text and save the record as "无法判断" directly. Successful
     * replies go through showResultDialog, which saves the record itself.
     */
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.ONE_STEP_TEST_SUCCEED:   //上线检测返回
                dismissResultDialog();
                OneStepTestResponse response = (OneStepTestResponse) msg.obj;
                // For type 1, a null result means no verdict yet. A waiting dialog is shown and
                // the query is retried once after 1000 * 60 * 2 = 120000 ms; that reply arrives as
                // ONE_STEP_TEST2_SUCCEED.
                if (response.getType() == 1) {
                    if (response.getResult() != null) {
                        showResultDialog(response.getType(), response.getResult());
                    } else {            //等待两分钟后再次查询
                        // Type 3 is neither 1 nor 2, so showResultDialog shows only the waiting
                        // text and leaves the record unchanged.
                        showResultDialog(3, 0);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Reads the edit box text at the moment the delayed task runs.
                                SyncHelper.oneStepTest2(idEditText.getText().toString(), handler);
                            }
                        }, 1000 * 60 * 2);
                    }
                } else {
                    // For other types, a null or zero result gets only a toast, and testRecord
                    // keeps its previous result text.
                    if (response.getResult() != null && response.getResult() != 0) {
                        showResultDialog(response.getType(), response.getResult());
                    } else {
                        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case HandlerConstant.ONE_STEP_TEST_FAILED:   //上线检测错误
                dismissResultDialog();
                showResultDialog(4, msg.obj.toString());
                // A failed query still gets a final label, so the record does not stay "正在检测" and
                // the back prompt stops.
                testRecord.setResult("无法判断");
                SqliteHelper.saveTestRecord(testRecord);
                // Reload and then notify. The adapter holds recordList, so both steps are needed
                // before the list shows the new label.
                loadTestRecord();
                adapter.notifyDataSetChanged();
                break;
            case HandlerConstant.ONE_STEP_TEST2_SUCCEED:   //再次上线检测返回
                dismissDialog();
                OneStepTest2Response response2 = (OneStepTest2Response) msg.obj;
                // As with first replies of type 2, a null or zero result only shows a toast and
                // saves nothing.
                if (response2.getResult() != null && response2.getResult() != 0) {
                    showResultDialog(response2.getType(), response2.getResult());
                } else {
                    Toast.makeText(this, "访问错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case HandlerConstant.ONE_STEP_TEST2_FAILED:   //上线检测错误
                dismissDialog();
                dismissResultDialog();
                showResultDialog(4, msg.obj.toString());
                testRecord.setResult("无法判断");
                SqliteHelper.saveTestRecord(testRecord);
                loadTestRecord();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * initData must run before initView, because the adapter built in initView wraps the
     * recordList that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_step_test);
        initData();
        initView();
    }

    private void initData() {
        recordList = new ArrayList<>();
        loadTestRecord();
    }

    private void initView() {
        historyRecordLayout = findViewById(R.id.history_record_layout);
        idEditText = findViewById(R.id.id_edittext);
        backImageView = findViewById(R.id.back_imageview);
        scanImageView = findViewById(R.id.scan_imageview);
        expandImageView = findViewById(R.id.expand_imageview);
        testingButton = findViewById(R.id.testing_button);

        listView = findViewById(R.id.listview);
        adapter = new TestRecordListViewAdapter(this, R.layout.item_test_record_listview, recordList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SystemUtil.copyToBoard(recordList.get(position).getGpsCode());
                Toast.makeText(OneStepTestActivity.this, "已复制设备号到剪贴板", Toast.LENGTH_SHORT).show();
                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });

        // Enables the test button only for non-blank text. For example, "  " trims to length 0, so
        // the button stays disabled at half opacity.
        idEditText.addTextChangedListener(new TextWatcherAdapter() {
            public void afterTextChanged(Editable s) {
                if (idEditText.getText().toString().trim().length() != 0) {
                    testingButton.setAlpha(1);
                    testingButton.setEnabled(true);
                } else {
                    testingButton.setAlpha(0.5f);
                    testingButton.setEnabled(false);
                }
            }

        });

        // Sets the starting disabled state, because the watcher fires only after the first text
        // change.
        testingButton.setAlpha(0.5f);
        testingButton.setEnabled(false);

        backImageView.setOnClickListener(this);
        scanImageView.setOnClickListener(this);
        testingButton.setOnClickListener(this);
        historyRecordLayout.setOnClickListener(this);
    }

    /**
     * 弹出提示框，用来显示检测结果或等待提示
     *
     * @param type   检测类型（1或2），其他值显示等待提示
     * @param result 检测结果（类型1：1为上线且定位，2为上线未定位，3为未上线，4为断电报警，5为无法判断；类型2：1为上线且定位，2为未上线）
     */
    private void showResultDialog(int type, int result) {
        // Each call inflates a new view and creates a new dialog, overwriting the dialog and view
        // fields.
        View dialogView = LayoutInflater.from(OneStepTestActivity.this).inflate(R.layout.dialog_one_step_test, null);
        dialog = new AlertDialog.Builder(OneStepTestActivity.this, R.style.CustomDialog).create();
        dialogResultImageView = dialogView.findViewById(R.id.dialog_result_imageview);
        dialogNoteTextView = dialogView.findViewById(R.id.dialog_note_textview);
        dialogAsureButton = dialogView.findViewById(R.id.dialog_asure_button);


        // Types 1 and 2 record a verdict: they set the icon and note, replace testRecord's result
        // with the matching label, save it, and reload the list. For example, type 1 with result 4
        // shows the warning icon and stores "断电报警". Any other type only shows the waiting text.
        if (type == 1) {
            if (result == 1) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_succeed));
                dialogNoteTextView.setText("恭喜您,所测试定位设备已上线且定位！");
                testRecord.setResult("上线且定位");
            } else if (result == 2) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备已上线但未定位！车辆是否处于空旷开放环境。");
                testRecord.setResult("上线未定位");
            } else if (result == 3) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_error));
                dialogNoteTextView.setText("请注意,所测试定位设备未上线！");
                testRecord.setResult("未上线");
            } else if (result == 4) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备已上线但未接至常供电处！");
                testRecord.setResult("断电报警");
            } else if (result == 5) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备系统无法判定上线情况，请联系技术支持012-34567890。");
                testRecord.setResult("无法判断");
            }
            SqliteHelper.saveTestRecord(testRecord);
            loadTestRecord();
            // The list is reloaded from the database rather than edited in place, so it shows the
            // text exactly as saved.
            adapter.notifyDataSetChanged();
        } else if (type == 2) {
            if (result == 1) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_succeed));
                dialogNoteTextView.setText("恭喜您,所测试定位设备已上线且定位！");
                testRecord.setResult("上线且定位");
            } else if (result == 2) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_error));
                dialogNoteTextView.setText("请注意,所测试定位设备未上线！");
                testRecord.setResult("未上线");
            }
            SqliteHelper.saveTestRecord(testRecord);
            loadTestRecord();
            adapter.notifyDataSetChanged();
        } else {
            dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_wait));
            dialogNoteTextView.setText(" 检测中，需等待约两分钟");
        }

        // The confirm button only closes the dialog; any verdict was already saved above.
        dialogAsureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The custom view is set after show(), because an AlertDialog installs its own content
        // when it is first shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(dialogView);
        // Back presses and outside taps do not close it; the user closes it with the confirm
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The width is the window width minus 25 dp on each side. For example, if the window is
        // 1080 px wide and dp2px(25) gives 75, the dialog is 1080 - 150 = 930 px wide.
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(25) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 显示退出(返回)提示框
     */
    private void showBackDialog() {
        // Confirm finishes the screen, so onDestroy then marks the unfinished record "请重新检测".
        // Cancel only closes the prompt and lets the check go on.
        iosDialog = new IosDialog.DialogBuilder(this)
                .setTitle("提示")
                .setText("还有设备检测未完成，确定要返回？")
                .setAsureText("确定返回")
                .setCancelText("继续检测")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        iosDialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * 关闭结果弹窗
     */
    private void dismissDialog() {
        // Does nothing before the first dialog exists or when it is already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * 启动扫码界面
     */
    private void turnToScanActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("position", 0);
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, MarkConstant.SCAN);
    }

    //从数据库查找该账户最近20条记录
    private void loadTestRecord() {
        // Clears and refills in place rather than assigning a new list, because the adapter keeps
        // a reference to this instance.
        recordList.clear();
        recordList.addAll(SqliteHelper.loadTestRecord(CacheUtil.getString("ACCOUNT", ""), 0, 20));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // This is the camera request made from the scan button.
            case MarkConstant.REQUEST_CAMERA_PERMISSION: {
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    turnToScanActivity();
                } else {
                    showResultDialog(4, "未获取摄像头权限");
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here.
        if (requestCode == MarkConstant.SCAN) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("QR_CODE");
                // Setting the text also fires the watcher, which enables the test button if the
                // scanned code is not blank. The cursor is then moved to the end of the text.
                idEditText.setText(result);
                idEditText.setSelection(idEditText.getText().toString().length());
            } else {
                Toast.makeText(this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                // A null testRecord means no check was started, so back closes the screen without
                // a prompt.
                if (testRecord != null && testRecord.getResult().equals("正在检测")) {
                    showBackDialog();
                } else {
                    super.onBackPressed();
                }
                break;
            case R.id.scan_imageview:
                // If camera permission is already held, the scanner opens at once; otherwise the
                // answer arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    turnToScanActivity();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MarkConstant.REQUEST_CAMERA_PERMISSION);
                }
                break;
            case R.id.history_record_layout:
                // isExpand is flipped after the branch, so it always names the state just applied
                // to the list and the arrow.
                if (isExpand) {
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_main_color_down));
                    listView.setVisibility(View.GONE);
                } else {
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_main_color_up));
                    listView.setVisibility(View.VISIBLE);
                }
                isExpand = !isExpand;
                break;
            case R.id.testing_button:
                // The record is saved as "正在检测" and held in testRecord before the query is sent,
                // so every reply handler has a record to update.
                testRecord = SqliteHelper.saveTestRecord(new TestRecord(
                        DateUtil.timeStamp(), CacheUtil.getString("ACCOUNT", ""), idEditText.getText().toString(), "正在检测"));
                loadTestRecord();
                adapter.notifyDataSetChanged();
                showResultDialog(1, "检测中...");
                SyncHelper.oneStepTest(idEditText.getText().toString(), handler);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The in-memory record changes too, so later back presses no longer prompt.
        if (testRecord != null && testRecord.getResult().equals("正在检测")) {  //页面处于未完成结果状态
            testRecord.setResult("请重新检测");
            SqliteHelper.saveTestRecord(testRecord);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The two-minute retry and any pending reply are dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        // Same rewrite as in onSaveInstanceState, done after pending handler work has been removed
        // above.
        if (testRecord != null && testRecord.getResult().equals("正在检测")) {  //页面处于未完成结果状态
            testRecord.setResult("请重新检测");
            SqliteHelper.saveTestRecord(testRecord);
        }
    }

    @Override
    public void onBackPressed() {
        // Same check as the back icon in onClick.
        if (testRecord != null && testRecord.getResult().equals("正在检测")) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

}
