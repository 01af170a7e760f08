/*
 * A card view that shows the install item's vehicle title, an "item N of M" counter, and the
 * detail fields of one GPS item passed to refreshView. The arrows only change currentSelection,
 * update the counter and notify the listener. This class never calls refreshView itself, so the
 * caller must pass back the item it receives to refresh the details.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.tools.DateUtil;

/**
 * Shows one GPS device of installItem at a time. The previous and next arrows step through
 * getGpsList() with wraparound, and the listener receives the new index and item.
 */
public class CarInfoTestWindow extends FrameLayout implements View.OnClickListener {
    private Context context;
    private InstallItem installItem;
    private TextView titleTextView;
    private TextView typeTextView;
    private TextView codeTextView;
    private TextView receiveTimeTextView;
    private TextView locationTimeTextView;
    private TextView speedTextView;
    private TextView locationTextView;
    private TextView statusTextView;
    private TextView currentNumberTextView;
    private ImageView previousImageView;
    private ImageView nextImageView;

    private OnItemClickListener listener;
    /**
     * Zero-based index into getGpsList(). It starts at 0, so the counter first reads item 1, and
     * onClick keeps it within 0..size-1.
     */
    private int currentSelection;

    public CarInfoTestWindow(Context context, InstallItem installItem) {
        super(context);
        this.context = context;
        this.installItem = installItem;
        // initView reads installItem, so it must run after the field is assigned.
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        inflate(context, R.layout.popup_car_test, this);//添加布局
        this.setBackground(context.getResources().getDrawable(R.drawable.txt_box));
        titleTextView = findViewById(R.id.title_textview);
        typeTextView = findViewById(R.id.type_textview);
        codeTextView = findViewById(R.id.code_textview);
        receiveTimeTextView = findViewById(R.id.receive_time_textview);
        locationTimeTextView = findViewById(R.id.location_time_textview);
        speedTextView = findViewById(R.id.speed_textview);
        locationTextView = findViewById(R.id.location_textview);
        statusTextView = findViewById(R.id.status_textview);
        currentNumberTextView = findViewById(R.id.current_number_textview);
        previousImageView = findViewById(R.id.preview_imageview);
        nextImageView = findViewById(R.id.next_imageview);
        // Title is vehicle type, colour, then wired and wireless counts. For example, type A,
        // colour red, 2 wired and 1 wireless gives "A-red(2有线 1无线)". getVehicle() must not be
        // null.
        titleTextView.setText(installItem.getVehicle().getType() + "-" + installItem.getVehicle().getColor() + "(" + installItem.getWireNumber() + "有线 " + installItem.getWirelessNumber() + "无线)");
        // For index 0 of a 3-item list this reads "第1个/共3个设备". The detail fields stay empty until
        // refreshView is called.
        currentNumberTextView.setText("第" + (currentSelection + 1) + "个/共" + installItem.getGpsList().size() + "个设备");
        previousImageView.setOnClickListener(this);
        nextImageView.setOnClickListener(this);
    }

    /**
     * Fills only the detail fields and leaves currentSelection and the counter unchanged. The
     * caller should pass the item at the position the listener reported.
     */
    public void refreshView(GpsItem gpsItem) {
        typeTextView.setText(gpsItem.getType().name());
        codeTextView.setText(gpsItem.getCode());
        // Both dates are timestamps formatted by DateUtil.timestamp2Second.
        receiveTimeTextView.setText(DateUtil.timestamp2Second(gpsItem.getReceiveDate()));
        locationTimeTextView.setText(DateUtil.timestamp2Second(gpsItem.getLocationDate()));
        speedTextView.setText(gpsItem.getSpeed() + "km/H");
        locationTextView.setText(gpsItem.getAddress());
        statusTextView.setText(gpsItem.getStatus());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_imageview:
                // Wraps backwards. With 3 items at index 0, the index goes to -1 and then to 2.
                // The list must not be empty.
                currentSelection--;
                if (currentSelection == -1) {
                    currentSelection = installItem.getGpsList().size() - 1;
                }
                // The listener is optional. Without one, the index and counter still change but
                // the details do not.
                if (listener != null) {
                    listener.onPreviousClick(currentSelection, installItem.getGpsList().get(currentSelection));
                }
                currentNumberTextView.setText("第" + (currentSelection + 1) + "个/共" + installItem.getGpsList().size() + "个设备");
                break;
            case R.id.next_imageview:
                // Wraps forwards. With 3 items at index 2, the index goes to 3 and then to 0.
                currentSelection++;
                if (currentSelection == installItem.getGpsList().size()) {
                    currentSelection = 0;
                }
                if (listener != null) {
                    listener.onNextClick(currentSelection, installItem.getGpsList().get(currentSelection));
                }
                currentNumberTextView.setText("第" + (currentSelection + 1) + "个/共" + installItem.getGpsList().size() + "个设备");
                break;
        }
    }

    /**
     * position is the index after wrapping, and gpsItem is the list element at that index.
     */
    public interface OnItemClickListener {
        void onPreviousClick(int position, GpsItem gpsItem);

        void onNextClick(int position, GpsItem gpsItem);
    }
}
