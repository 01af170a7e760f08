/*
 * Edits the user's address: province and city are picked from wheel dialogs, and the detail line
 * is typed in. initData optionally loads the current user from the "item" extra and fills the
 * province list, plus the city list for that user's province. initView reads that user to prefill
 * the fields, so it must run after initData. currentProvinceIndex and currentCityIndex are shared
 * between the two dialogs and submit(), which turns them into ids through AddressItemModel and
 * sends the request through SyncHelper with the activity's handler. The outcome comes back in
 * onHandleReceive, which stops the loading button and shows a result dialog.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.TextWatcherAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.model.AddressItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;
import com.example.gpsinstall.gpsinstallapplication.view.SingleWheelViewDialog;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private ImageView backImageView;
    private ImageView clearImageView;
    private TextView provinceTextView;
    private TextView cityTextView;
    private EditText addressEditText;
    private LoadingButton submitButton;

    /**
     * Kept in a field so the dialog's own button callbacks can dismiss the instance that was
     * built.
     */
    private SingleWheelViewDialog singleWheelViewDialog;
    private ArrayList<String> provinceList;
    /**
     * Holds only the cities of the currently chosen province; it is refilled whenever the province
     * changes.
     */
    private ArrayList<String> cityList;
    private UserItem user;
    /**
     * Indexes into AddressItemModel's province list and the chosen province's city list; submit()
     * turns them into ids.
     */
    private int currentProvinceIndex;
    private int currentCityIndex;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.EDIT_ADDRESS_SUCCEED:
                // On success, the loading animation finishes first, then the result dialog is
                // shown, and the activity closes once that dialog finishes.
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(2, "修改成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                finish();
                            }
                        });
                    }
                });
                break;
            case HandlerConstant.EDIT_ADDRESS_FAILED:
                // The message text is copied into a final local so the anonymous listener below
                // can use it after the loading animation ends.
                final String result = msg.obj.toString();
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(4, result);
                    }
                });
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initData();
        initView();
    }

    /**
     * 数据初始化函数
     */
    private void initData() {
        // The "item" extra is optional; without it user stays null, both indexes stay 0, cityList
        // stays empty and the fields start blank.
        if (getIntent().getSerializableExtra("item") != null) {
            user = (UserItem) getIntent().getSerializableExtra("item");
        }
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        provinceList.addAll(AddressItemModel.getProvinceStringList());
        if (user != null) {
            // Both indexes are looked up from the stored province and city names, so the wheel
            // dialogs open on the user's current choice.
            currentProvinceIndex = AddressItemModel.getProvincePosition(user.getAddress().getProvince());
            currentCityIndex = AddressItemModel.getCityPosition(user.getAddress().getCity());
            // The cities are filled here so the city dialog can be opened without first picking
            // the province again.
            cityList.addAll(AddressItemModel.getCityStringList(currentProvinceIndex));
        }
    }

    /**
     * 视图初始化函数
     */
    private void initView() {
        provinceLayout = findViewById(R.id.province_layout);
        cityLayout = findViewById(R.id.city_layout);
        backImageView = findViewById(R.id.back_imageview);
        clearImageView = findViewById(R.id.clear_imageview);
        provinceTextView = findViewById(R.id.province_textview);
        cityTextView = findViewById(R.id.city_textview);
        addressEditText = findViewById(R.id.address_edittext);
        submitButton = findViewById(R.id.submit_button);
        if (user != null) {
            provinceTextView.setText(user.getAddress().getProvince());
            cityTextView.setText(user.getAddress().getCity());
            addressEditText.setText(user.getAddress().getDetail());
            // Puts the cursor at the end of the prefilled detail text.
            addressEditText.setSelection(user.getAddress().getDetail().length());
        }
        // Runs once so the submit button's state matches the prefilled fields before any edit.
        checkSubmitAvailable();
        addressEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitAvailable();
            }
        });
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        clearImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Builds a wheel dialog over provinceList with currentProvinceIndex preselected and a visible
     * offset of 3. Confirming a province changes the state the city dialog and submit() depend on.
     */
    private void showProvinceDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setTitle("省份选择")
                .setOffset(3)
                .setItems(provinceList)
                .setSelection(currentProvinceIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String result) {
                        currentProvinceIndex = index;
                        // The city index is reset to 0 and the city list is reloaded for the new
                        // province, so a stale index from the old province never reaches submit().
                        currentCityIndex = 0;
                        cityList.clear();
                        cityList.addAll(AddressItemModel.getCityStringList(index));
                        provinceTextView.setText(result);
                        // Clearing the city text makes checkSubmitAvailable disable submit until a
                        // city is picked for the new province.
                        cityTextView.setText("");
                        checkSubmitAvailable();
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Uses cityList as last loaded for the chosen province, with currentCityIndex preselected.
     */
    private void showCityDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setTitle("城市选择")
                .setOffset(3)
                .setItems(cityList)
                .setSelection(currentCityIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String result) {
                        currentCityIndex = index;
                        cityTextView.setText(result);
                        checkSubmitAvailable();
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                })
                .create();
    }


    /**
     * Input is trimmed, so a detail line of only spaces counts as empty; the button is enabled
     * only when all three fields hold text, and a disabled button is dimmed to half opacity.
     */
    private void checkSubmitAvailable() {
        if (provinceTextView.getText().toString().trim().length() == 0 ||
                cityTextView.getText().toString().trim().length() == 0 ||
                addressEditText.getText().toString().trim().length() == 0) {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
        } else {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
        }
    }

    /**
     * Converts the two indexes into province and city ids; the detail text is sent untrimmed, and
     * the reply arrives as a handler message.
     */
    private void submit() {
        SyncHelper.editAddress(AddressItemModel.getProvinceId(currentProvinceIndex),
                AddressItemModel.getCityId(currentProvinceIndex,currentCityIndex),
                addressEditText.getText().toString(),handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.clear_imageview:
                addressEditText.setText("");
                checkSubmitAvailable();
                break;
            case R.id.province_layout:
                showProvinceDialog();
                break;
            case R.id.city_layout:
                // The city picker stays blocked until a province is shown, because cityList is
                // only filled once a province is known.
                if (provinceTextView.getText().toString().length() == 0) {
                    Toast.makeText(SettingActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else {
                    showCityDialog();
                }
                break;
            case R.id.submit_button:
                // The request is sent from onStart, so it begins only after the loading state has
                // started; onHandleReceive later ends that state with finishLoading.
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

}
