/*
 * Shows one install item of an order at a time and lets the user edit its vehicle fields, GPS
 * device rows and photos before submitting it. The order arrives through the intent, and
 * currentSelection picks which install item the screen works on. gpsList and photoList are the
 * lists the two adapters draw from, and every edit is also written back into the selected install
 * item so that switching items or submitting uses the latest values. SyncHelper calls post their
 * outcomes to the base class handler, and onHandleReceive turns them into list updates, dialogs
 * and navigation. initData must run before initView, and refreshView must be called whenever
 * currentSelection changes.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.Interface.PickerImageLoader;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.GpsCodeListViewAdapter;
import com.example.gpsinstall.gpsinstallapplication.adapter.PhotoGridViewAdapter;
import com.example.gpsinstall.gpsinstallapplication.adapter.TextWatcherAdapter;
import com.example.gpsinstall.gpsinstallapplication.adapter.UploadImageCallBackAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.InstallItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.OrderItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.PhotoItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DateUtil;
import com.example.gpsinstall.gpsinstallapplication.view.ActionSheet;
import com.example.gpsinstall.gpsinstallapplication.view.LoadingButton;
import com.example.gpsinstall.gpsinstallapplication.view.NoScrollGridView;
import com.example.gpsinstall.gpsinstallapplication.view.NoScrollListView;
import com.example.gpsinstall.gpsinstallapplication.view.SingleWheelViewDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 安装设备页
 */
public class OrderInstallActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * 返回
     */
    private ImageView backImageView;
    /**
     * 标题
     */
    private TextView titleTextView;
    /**
     * 下一步
     */
    private TextView nextTextView;
    /**
     * 订单编码
     */
    private TextView orderCodeTextView;
    /**
     * 订单时间
     */
    private TextView orderDateTextView;
    /**
     * 车辆信息
     */
    private TextView vehicleDetailTextView;
    /**
     * 客户信息
     */
    private TextView customerDetailTextView;
    /**
     * 安装位置
     */
    private TextView installAddressTextView;
    /**
     * 车架号
     */
    private EditText vinEditText;
    /**
     * 车牌号
     */
    private EditText vehicleNumberEditText;
    /**
     * 车型
     */
    private EditText vehicleTypeEditText;
    /**
     * GPS 设备数量
     */
    private EditText gpsNumberEditText;
    /**
     * GSP 列表
     */
    private NoScrollListView gpsListView;
    /**
     * 照片列表
     */
    private NoScrollGridView photoGridView;
    /**
     * 提交
     */
    private LoadingButton submitButton;
    /**
     * GPS 列表
     */
    private ArrayList<GpsItem> gpsList;
    /**
     * 照片列表
     */
    private ArrayList<PhotoItem> photoList;
    /**
     * GPS 列表适配器
     */
    private GpsCodeListViewAdapter gpsCodeListViewAdapter;
    /**
     * 照片列表适配器
     */
    private PhotoGridViewAdapter photoGridViewAdapter;
    /**
     * 拍照或从相册中选取对话框
     */
    private ActionSheet actionSheet;
    /**
     * GPS 位置选择框
     */
    private SingleWheelViewDialog singleWheelViewDialog;
    /**
     * GPS 位置列表
     */
    private String[] positionStrings = new String[]{"B柱", "A柱", "C柱", "主驾驶", "后备箱", "副驾驶", "挂挡杆内侧", "后座椅下方"};

    /**
     * 订单
     */
    private OrderItem mOrderItem;
    /**
     * 当前选中车辆
     */
    private int currentSelection;
    /**
     * 逆地理编码
     */
    private GeocodeSearch geocoderSearch;
    /**
     * 设置 GSP 时选中的 position
     */
    private int currentGpsPosition;

    /**
     * Receives the messages that SyncHelper posts to the handler. Each photo branch changes
     * photoList first and then copies it into the selected install item's photo list, because the
     * two are separate ArrayList objects: refreshView copies into photoList rather than sharing
     * the install item's list.
     */
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.UPLOAD_IMAGE_SUCCEED://单张图片上传成功
                dismissResultDialog();
                // Inserting at index 0 keeps the PhotoItem(true) entry that initData puts in each
                // list at the end. With 17 photos plus that entry, a new upload makes 19 entries,
                // and removing the last one drops the add entry and leaves 18 photos.
                photoList.add(0, (PhotoItem) msg.obj);
                //生成 list 最多18张
                if (photoList.size() > 18) {
                    photoList.remove(photoList.size() - 1);
                }
                photoGridViewAdapter.notifyDataSetChanged();
                // The install item's list is cleared before the copy so its old entries are not
                // kept alongside the new ones.
                mOrderItem.getInstallList().get(currentSelection).getPhotos().clear();
                mOrderItem.getInstallList().get(currentSelection).getPhotos().addAll(photoList);
                showResultDialog(2, "上传成功");
                break;
            case HandlerConstant.UPLOAD_IMAGE_FAILED:
                dismissResultDialog();
                showResultDialog(4, msg.obj.toString());
                break;
            case HandlerConstant.UPLOAD_MULTIPLE_IMAGE_FAILED:
                dismissResultDialog();
                showResultDialog(4, msg.obj.toString());
                break;
            case HandlerConstant.UPLOAD_MULTIPLE_IMAGE_SUCCEED://上传多个文件成功
                dismissResultDialog();
                // The uploaded batch goes in front of the existing entries in the order it
                // arrived. The trim below removes only one entry from the end.
                photoList.addAll(0, (ArrayList<PhotoItem>) msg.obj);
                //生成 list 最多18张
                if (photoList.size() > 18) {
                    photoList.remove(photoList.size() - 1);
                }
                photoGridViewAdapter.notifyDataSetChanged();
                mOrderItem.getInstallList().get(currentSelection).getPhotos().clear();
                mOrderItem.getInstallList().get(currentSelection).getPhotos().addAll(photoList);
                showResultDialog(2, "上传成功");
                break;
            // Only a dialog is shown, and the order data taken from the intent stays on screen.
            case HandlerConstant.GET_INSTALL_LIST_FAILED:
                showResultDialog(4, "获取数据失败");
                break;
            case HandlerConstant.UPDATE_INSTALL_SUCCEED://保存安装详情成功
                // The item is flagged as submitted before the button animation ends. The debug
                // page opens only after the success dialog has finished.
                mOrderItem.getInstallList().get(currentSelection).setSubmit(true);
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(2, "保存成功", new DialogShowingCallBack() {
                            @Override
                            public void onFinish() {
                                turnToGpsDebugActivity();
                            }
                        });
                    }
                });
                break;
            case HandlerConstant.UPDATE_INSTALL_FAILED://保存安装详情失败
                // The error text is copied into a final local variable so the anonymous finish
                // listener can use it after this case has returned.
                final String result = msg.obj.toString();
                submitButton.finishLoading(new LoadingButton.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        showResultDialog(4, result);
                    }
                });
                break;
            case HandlerConstant.GET_INSTALL_LIST_SUCCEED://获取设备list
                ArrayList<InstallItem> list = (ArrayList<InstallItem>) msg.obj;
                for (int i = 0; i < list.size(); i++) {
                    //已提交过的安装项更新到订单数据中
                    if (list.get(i).isSubmit()) {
                        InstallItemModel.updateInstallList(mOrderItem.getInstallList(), list.get(i));
                    }
                }
                // The guard avoids calling get(currentSelection) on an empty list. refreshView
                // then copies the updated item back into the adapter lists and fields.
                if (mOrderItem.getInstallList() != null && mOrderItem.getInstallList().size() > 0) {
                    refreshView(currentSelection, mOrderItem.getInstallList().get(currentSelection));//更新视图
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come before initView, because initView reads mOrderItem and wraps gpsList
        // and photoList in adapters. The install list request is made last, so its reply reaches
        // adapters that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_install);
        initData();
        initView();
        SyncHelper.getInstallList(mOrderItem.getId(), handler);
    }

    private void initData() {
        mOrderItem = (OrderItem) getIntent().getSerializableExtra("item");
        // The selection index defaults to 0 when the caller does not pass one.
        currentSelection = getIntent().getIntExtra("selection", 0);
        //初始化第一张图
        for (int i = 0; i < mOrderItem.getInstallList().size(); i++) {
            // Every install item gets a fresh list holding only PhotoItem(true), which replaces
            // any photos the intent carried.
            ArrayList<PhotoItem> list = new ArrayList<>();
            list.add(new PhotoItem(true));
            mOrderItem.getInstallList().get(i).setPhotos(list);
        }
        gpsList = new ArrayList<>();
        photoList = new ArrayList<>();
        if (mOrderItem.getInstallList() != null && mOrderItem.getInstallList().size() > 0) {
            // The element references are copied into the activity's own lists, so the adapters
            // never hold the install item's list objects themselves.
            gpsList.addAll(mOrderItem.getInstallList().get(currentSelection).getGpsList());
            photoList.addAll(mOrderItem.getInstallList().get(currentSelection).getPhotos());
        }
        // The picker is a shared singleton, and its select limit is changed again in the album
        // option of showTakePhotoDialog.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        //设置是否显示拍照按钮
        imagePicker.setShowCamera(true);
        //是否裁剪
        imagePicker.setCrop(false);
        //是否按矩形区域保存
        imagePicker.setSaveRectangle(true);
        //选中数量限制
        imagePicker.setSelectLimit(18);

        geocoderSearch = new GeocodeSearch(this);
        // Results come back to onRegeocodeSearched in this activity.
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void initView() {
        //初始化上部title栏
        backImageView = findViewById(R.id.back_imageview);
        titleTextView = findViewById(R.id.title_textview);
        nextTextView = findViewById(R.id.next_textview);
        //订单编码
        orderCodeTextView = findViewById(R.id.order_code_textview);
        //订单时间
        orderDateTextView = findViewById(R.id.order_date_textview);
        //车辆信息
        vehicleDetailTextView = findViewById(R.id.vehicle_detail_textview);
        //客户信息
        customerDetailTextView = findViewById(R.id.customer_detail_textview);
        //安装位置
        installAddressTextView = findViewById(R.id.install_address_textview);
        //车辆信息
        vinEditText = findViewById(R.id.vin_edittext);
        vehicleNumberEditText = findViewById(R.id.vehicle_number_edittext);
        vehicleTypeEditText = findViewById(R.id.vehicle_type_edittext);
        gpsNumberEditText = findViewById(R.id.gps_number_edittext);
        //安装GPS
        gpsListView = findViewById(R.id.gps_listview);
        //安装照片
        photoGridView = findViewById(R.id.photo_gridview);
        //提交按钮
        submitButton = findViewById(R.id.submit_button);
        orderCodeTextView.setText("订单编号：" + mOrderItem.getCode());
        orderDateTextView.setText(DateUtil.formatDate(mOrderItem.getStartDate()));
        // The customer's name and telephone are shown on one line, separated by a space.
        customerDetailTextView.setText(mOrderItem.getCustomer().getName() + " " + mOrderItem.getCustomer().getTelephone());
        //判断是否有多台设备
        nextTextView.setVisibility(mOrderItem.getInstallList().size() > 1 ? View.VISIBLE : View.GONE);

        // The adapters keep these exact list objects. That is why later code changes gpsList and
        // photoList in place with clear and addAll and never assigns new lists to them.
        gpsCodeListViewAdapter = new GpsCodeListViewAdapter(this, R.layout.item_gps_code_listview, gpsList);
        photoGridViewAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, photoList);

        gpsCodeListViewAdapter.setOnItemClickListener(new GpsCodeListViewAdapter.OnItemClickListener() {
            @Override
            public void onScanClick(int position) {
                // If camera permission is already granted, the scanner opens at once. Otherwise
                // the row index is stored in currentGpsPosition, because the permission callback
                // has no other way to learn which row asked.
                if (ContextCompat.checkSelfPermission(OrderInstallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    turnToScanActivity(position);
                } else {
                    currentGpsPosition = position;
                    // The request code must match the case in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(OrderInstallActivity.this, new String[]{Manifest.permission.CAMERA}, MarkConstant.REQUEST_CAMERA_PERMISSION);
                }
            }

            @Override
            public void onTextChanged(int position, String code, boolean needRefresh) {
                // The code is written both to the adapter's row and to the selected install item's
                // GPS list, so that submitting reads the typed value.
                gpsList.get(position).setCode(code);
                mOrderItem.getInstallList().get(currentSelection).getGpsList().get(position).setCode(code);
                //不需要频繁更新表格
                if (needRefresh) {
                    // When needRefresh is false the list is not redrawn on every keystroke, which
                    // keeps redraws from disturbing the row being edited.
                    gpsCodeListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLocationClick(View view, final int listPosition) {
                showChoosePositionDialog(view, listPosition);
            }
        });

        photoGridViewAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position, PhotoItem item) {
                turnToPhotoDetailActivity(position);
            }

            @Override
            public void onAddClick() {
                showTakePhotoDialog();
            }
        });

        gpsNumberEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field rebuilds the list to zero rows. For example, typing 3 while one
                // row exists adds two blank rows. refreshView also fires this listener when it
                // sets the count, and then the count matches and nothing changes.
                if (gpsNumberEditText.getText().toString().trim().length() != 0) {
                    rebuildGpsList(Integer.parseInt(gpsNumberEditText.getText().toString()));
                } else {
                    rebuildGpsList(0);
                }
                gpsCodeListViewAdapter.notifyDataSetChanged();
            }
        });

        gpsListView.setAdapter(gpsCodeListViewAdapter);
        photoGridView.setAdapter(photoGridViewAdapter);

        //更新车辆数据
        vinEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // These watchers always write into the install item at currentSelection.
                // refreshView updates that index before it sets the field text, so the values
                // echoed back land on the newly selected item.
                mOrderItem.getInstallList().get(currentSelection).getVehicle().setVin(s.toString());
            }
        });

        vehicleNumberEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mOrderItem.getInstallList().get(currentSelection).getVehicle().setLicensePlate(s.toString());
            }
        });

        vehicleTypeEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mOrderItem.getInstallList().get(currentSelection).getVehicle().setType(s.toString());
            }
        });

        if (mOrderItem.getInstallList() != null && mOrderItem.getInstallList().size() > 0) {
            refreshView(currentSelection, mOrderItem.getInstallList().get(currentSelection));//更新视图
        }

        //设置监听器
        backImageView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //逆地理编码
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(CacheUtil.getFloat("LATITUDE", 0), CacheUtil.getFloat("LONGITUDE", 0)), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 显示选择gps位置对话框
     *
     * @param view
     * @param listPosition
     */
    private void showChoosePositionDialog(View view, final int listPosition) {
        // The fixed position names are copied into a new ArrayList for the dialog builder, so
        // positionStrings itself is never changed.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(positionStrings));
        // The wheel starts on the first position every time it opens, whatever the row already
        // holds.
        singleWheelViewDialog =
                new SingleWheelViewDialog.DialogBuilder(this)
                        .setTitle("请选择GSP位置")
                        .setOffset(3)
                        .setItems(list)
                        .setSelection(0)
                        .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                            @Override
                            public void onAsureClick(int position, String selection) {
                                // The chosen position is stored on the adapter row and on the
                                // selected install item's GPS entry, and then the rows are
                                // redrawn.
                                gpsList.get(listPosition).setInstallPos(selection);
                                mOrderItem.getInstallList().get(currentSelection).getGpsList().get(listPosition).setInstallPos(selection);
                                gpsCodeListViewAdapter.notifyDataSetChanged();
                                singleWheelViewDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                singleWheelViewDialog.dismiss();
                            }
                        }).create();
    }

    /**
     * 刷新数据
     *
     * @param selection 选中list
     * @param item 更新item
     */
    private void refreshView(int selection, InstallItem item) {
        // currentSelection is set first, because the setText calls below fire the field watchers,
        // and those write to the item at currentSelection.
        currentSelection = selection;

        // The lists are cleared and refilled in place so the adapters, which hold these same
        // objects, see the new item.
        gpsList.clear();
        photoList.clear();
        gpsList.addAll(item.getGpsList());
        photoList.addAll(item.getPhotos());

        // The position shown is 1-based. For example, selection = 1 with three install items gives
        // "(2/3)".
        titleTextView.setText("订单安装" + "(" + (selection + 1) + "/" + mOrderItem.getInstallList().size() + ")");
        vehicleDetailTextView.setText(OrderItemModel.getVehicleDetail(item));
        vinEditText.setText(item.getVehicle().getVin());
        vehicleNumberEditText.setText(item.getVehicle().getLicensePlate());
        vehicleTypeEditText.setText(item.getVehicle().getType());
        // A zero count shows an empty field rather than 0. Either way the count watcher fires and
        // finds nothing to rebuild.
        gpsNumberEditText.setText(item.getGpsList().size() == 0 ? "" : item.getGpsList().size() + "");

        // Each field's cursor is moved to the end of its text after the text is replaced.
        vehicleNumberEditText.setSelection(vehicleNumberEditText.getText().toString().length());
        vehicleTypeEditText.setSelection(vehicleTypeEditText.getText().toString().length());
        gpsNumberEditText.setSelection(gpsNumberEditText.getText().toString().length());
        vinEditText.setSelection(vinEditText.getText().toString().length());

        gpsCodeListViewAdapter.notifyDataSetChanged();
        photoGridViewAdapter.notifyDataSetChanged();
    }

    private void showTakePhotoDialog() {
        actionSheet = new ActionSheet.DialogBuilder(this)
                .addSheet("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderInstallActivity.this, ImageGridActivity.class);
                        // This extra tells the picker to start with the camera instead of the
                        // gallery grid.
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                        // The request codes map to branches in onActivityResult: TAKE_PHOTO is the
                        // camera, PICK_PHOTO the album, SEE_PHOTO_DETAIL the photo detail page,
                        // SCAN the scanner and DEBUG_INSTALL the debug page.
                        startActivityForResult(intent, MarkConstant.TAKE_PHOTO);
                        actionSheet.dismiss();
                    }
                })
                .addSheet("从相册中选取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //最多选取18张
                        ImagePicker.getInstance().setSelectLimit(18 - (photoList.size() - 1));
                        Intent intent = new Intent(OrderInstallActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, MarkConstant.PICK_PHOTO);
                        actionSheet.dismiss();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                })
                .create();
    }

    /**
     * 重建 GSP 列表
     *
     * @param count
     */
    private void rebuildGpsList(int count) {
        //点的数量少于GPS数量，在链表补齐GPS点
        if (gpsList.size() < count) {
            // The loop bound count - gpsList.size() stays fixed during the loop, because only
            // gpsItems grows. For example, a size of 1 and a count of 3 give two new items. The
            // same new objects go into both lists.
            ArrayList<GpsItem> gpsItems = new ArrayList<>();
            for (int i = 0; i < count - gpsList.size(); i++) {
                gpsItems.add(new GpsItem());
            }
            gpsList.addAll(gpsItems);
            mOrderItem.getInstallList().get(currentSelection).getGpsList().addAll(gpsItems);
        }
        //点的数量多余GPS数量，从链表中移除多余的点位
        else if (gpsList.size() > count) {
            // Entries from index count onward are collected and then removed from both lists. For
            // example, a size of 3 and a count of 1 remove the entries at indexes 1 and 2.
            ArrayList<GpsItem> gpsItems = new ArrayList<>();
            for (int i = count; i < gpsList.size(); i++) {
                gpsItems.add(gpsList.get(i));
            }
            gpsList.removeAll(gpsItems);
            mOrderItem.getInstallList().get(currentSelection).getGpsList().removeAll(gpsItems);
        }
    }

    /**
     * 跳转到图片详情页
     *
     * @param position
     */
    private void turnToPhotoDetailActivity(int position) {
        Intent intent = new Intent(OrderInstallActivity.this, PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list passed on includes the PhotoItem(true) entry. The result handled under
        // SEE_PHOTO_DETAIL replaces photoList entirely.
        bundle.putSerializable("list", photoList);
        intent.putExtras(bundle);
        intent.putExtra("position", position);
        startActivityForResult(intent, MarkConstant.SEE_PHOTO_DETAIL);
    }

    private void turnToScanActivity(int position) {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The row index goes out with the scan request, and the SCAN branch of onActivityResult
        // reads it back from the result under the same key.
        intent.putExtra("position", position);
        startActivityForResult(intent, MarkConstant.SCAN);
    }

    /**
     * 进入调试页
     */
    private void turnToGpsDebugActivity() {
        Intent intent = new Intent(this, GpsDebugActivity.class);
        Bundle bundle = new Bundle();
        // Only the selected install item is serialized. The DEBUG_INSTALL branch puts the returned
        // item back at currentSelection.
        bundle.putSerializable("item", mOrderItem.getInstallList().get(currentSelection)); //只传安装设备详情
        intent.putExtra("position", currentSelection);
        // The flag is whatever OrderItemModel.isSubmitAvailable reports for the whole order at
        // this moment.
        intent.putExtra("flag", OrderItemModel.isSubmitAvailable(mOrderItem));
        intent.putExtra("id", mOrderItem.getId());
        intent.putExtras(bundle);
        startActivityForResult(intent, MarkConstant.DEBUG_INSTALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MarkConstant.REQUEST_CAMERA_PERMISSION: //获取摄像头权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The row comes from currentGpsPosition, which onScanClick stored before it
                    // asked for the permission.
                    turnToScanActivity(currentGpsPosition);
                } else {
                    //提示权限被拒绝
                    showResultDialog(4, "未获取摄像头权限");
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first three branches need data to be present. In these two photo branches, a result
        // code other than RESULT_CODE_ITEMS does nothing at all.
        if (data != null && requestCode == MarkConstant.PICK_PHOTO) {//从相册中选取
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                    showResultDialog(1, "图片上传中");
                    //上传
                    SyncHelper.uploadMultipleImage(0, PhotoItemModel.ImageItem2PhotoItem((ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)), new UploadImageCallBackAdapter() {
                        @Override
                        public void onUploading(int total, int position) {
                            // position is shown 1-based, so the first upload reads "(1/n)".
                            setResultText("图片上传中(" + (position + 1) + "/" + total + ")");
                        }
                    }, handler);

                } else {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == MarkConstant.TAKE_PHOTO) {//从相机拍照
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                    showResultDialog(1, "图片上传中");
                    // Only the first returned image is uploaded. The outcome arrives as
                    // UPLOAD_IMAGE_SUCCEED or UPLOAD_IMAGE_FAILED.
                    SyncHelper.uploadImage(PhotoItemModel.ImageItem2PhotoItem((ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).get(0), handler);
                } else {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == MarkConstant.SEE_PHOTO_DETAIL) {
            // The returned list replaces photoList entirely. A PhotoItem(true) entry is added only
            // while the list holds fewer than 18 entries, so a returned list of 18 gets none.
            photoList.clear();
            photoList.addAll((ArrayList<PhotoItem>) data.getSerializableExtra("list"));
            if (photoList.size() < 18)
                photoList.add(new PhotoItem(true));
            photoGridViewAdapter.notifyDataSetChanged();
            mOrderItem.getInstallList().get(currentSelection).getPhotos().clear();
            mOrderItem.getInstallList().get(currentSelection).getPhotos().addAll(photoList);
        }
        //扫码返回
        else if (requestCode == MarkConstant.SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // A position of -1 means the scanner sent back no row, and then the scanned code
                // is dropped.
                String scanResult = data.getStringExtra("QR_CODE");
                int listPosition = data.getIntExtra("position", -1);
                if (listPosition != -1) {
                    // The scanned code is stored on the adapter row, and the rows are redrawn to
                    // show it.
                    gpsList.get(listPosition).setCode(scanResult);
                    gpsCodeListViewAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == MarkConstant.DEBUG_INSTALL) {    //GPS测试页返回
            //标志位为真时结束当前页
            boolean flag = data.getBooleanExtra("flag", false);
            // finish() only ends the activity later, so the lines below still run when the flag is
            // set.
            if (flag) {
                finish();
            }
            int position = data.getIntExtra("position", 0); //待显示的安装项
            // An index past the end falls back to the first item. For example, index 3 with three
            // items shows index 0.
            if (position > mOrderItem.getInstallList().size() - 1) {
                position = 0;//越界则返回第一项
            }
            //更新订单数据
            mOrderItem.getInstallList().set(currentSelection, (InstallItem) data.getSerializableExtra("item"));
            //刷新界面
            refreshView(position, mOrderItem.getInstallList().get(position));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.next_textview:
                // The next button wraps around. With three items and currentSelection 2, the
                // screen shows item 0.
                if (currentSelection == mOrderItem.getInstallList().size() - 1) {
                    refreshView(0, mOrderItem.getInstallList().get(0));
                } else {
                    refreshView(currentSelection + 1, mOrderItem.getInstallList().get(currentSelection + 1));
                }
                break;
            case R.id.submit_button:
                //判断填写是否正确
                if (vinEditText.getText().toString().length() == 0) {
                    Toast.makeText(this, "请填写车架号", Toast.LENGTH_SHORT).show();
                } else if (vehicleTypeEditText.getText().toString().length() == 0) {
                    Toast.makeText(this, "请填写车型", Toast.LENGTH_SHORT).show();
                } else if (mOrderItem.getInstallList().get(currentSelection).getGpsList().size() == 0) {
                    Toast.makeText(this, "GPS 安装数量至少为1", Toast.LENGTH_SHORT).show();
                } else if (GpsItemModel.isAnyGpsEmpty(mOrderItem.getInstallList().get(currentSelection).getGpsList())) {   //GPS 设备未赋值
                    Toast.makeText(this, "请填写GPS编号", Toast.LENGTH_SHORT).show();
                } else if (GpsItemModel.isAnyGpsPositionEmpty(mOrderItem.getInstallList().get(currentSelection).getGpsList())) {   //GPS 位置未选择
                    Toast.makeText(this, "请选择GPS位置", Toast.LENGTH_SHORT).show();
                } else if (!GpsItemModel.isGpsCodeUnique(mOrderItem.getInstallList().get(currentSelection).getGpsList())) {   //GPS编码重复
                    Toast.makeText(this, "有重复GPS编号，请检查", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is sent from the button's start callback, once loading has
                    // begun. Its result comes back as UPDATE_INSTALL_SUCCEED or
                    // UPDATE_INSTALL_FAILED.
                    submitButton.startLoading(new LoadingButton.OnStartListener() {
                        @Override
                        public void onStart() {
                            InstallItem submitItem = mOrderItem.getInstallList().get(currentSelection);
                            // The submitted GPS count is the list size, and codes and positions
                            // come from GpsItemModel.getGpsCode and getGPSPosition.
                            SyncHelper.updateInstall(submitItem.getVehicle().getId(), submitItem.getVehicle().getVin(), submitItem.getVehicle().getLicensePlate(), submitItem.getVehicle().getType(), submitItem.getGpsList().size(), GpsItemModel.getGpsCode(submitItem.getGpsList()), GpsItemModel.getGPSPosition(submitItem.getGpsList()), submitItem.getPhotos(), handler);
                        }
                    });
                }
                break;
        }
    }

    //逆编码地理位置回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The formatted address is shown as it is returned; a failed search leaves the text as it is.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String addressName = result.getRegeocodeAddress().getFormatAddress();
        installAddressTextView.setText(addressName);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
