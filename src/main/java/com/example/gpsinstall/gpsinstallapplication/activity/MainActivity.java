/*
 * Hosts two order lists, in-progress and finished, in a swipeable pager whose tab labels and
 * sliding underline track the current page. onCreate runs initData, initView, then initFragment;
 * initFragment needs the pager from initView and the lists from initData. Row actions from either
 * fragment come back through the item-click callbacks: a call sheet, a navigation sheet, the
 * cancel screen, or an install-time request whose success message on handler opens the install
 * screen. The location listener keeps latLng and the cached coordinates current. The login
 * broadcast stores a new token and logs in again with the cached credentials.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.CommentFragmentAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseLocActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.AddressItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.fragment.OrderListFragment;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.service.GeTuiIntentService;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.SystemUtil;
import com.example.gpsinstall.gpsinstallapplication.view.ActionSheet;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import java.util.ArrayList;

/**
 * 主界面，该界面显示进行中的订单列表和已完成的订单列表
 */

public class MainActivity extends BaseLocActivity implements View.OnClickListener, OrderListFragment.OnItemClickListener {

    /**
     * Intent action matched by the filter registered in initData; the broadcast's "id" extra is
     * read as the new token.
     */
    public static final String ACTION = "com.gpsinstallapplication.action.login";
    //只接收本应用(持有该签名权限)发送的登录消息
    public static final String PERMISSION = "com.example.gpsinstall.gpsinstallapplication.permission.LOGIN";

    private ImageView mineImageView;
    private EditText searchEditText;
    private TextView underwayTextView;
    private TextView finishedTextView;
    private ViewPager viewPager;
    private View markLine;

    private ActionSheet actionSheet;

    private ArrayList<Fragment> fragmentList;
    private OrderListFragment underwayFragment;
    private OrderListFragment finishedFragment;
    private ArrayList<OrderItem> underwayList;
    private ArrayList<OrderItem> finishedList;

    /**
     * Width of the sliding underline; with margin and padding it fixes where moveMarkLine places
     * the underline for each page.
     */
    private int markLineWidth;
    private int margin;
    private int padding;

    //定位
    private LatLng latLng;

    //接收推送自定义消息数据
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The token is cached before reLogin's arguments are read from the cache. reLogin
            // takes the stored account and password and the last cached coordinates, which are 0
            // if no fix was ever saved, and reports back through handler.
            CacheUtil.putString("TOKEN", intent.getStringExtra("id"));

            SyncHelper.reLogin(CacheUtil.getString("ACCOUNT", ""),
                    CacheUtil.getString("PASSWD", ""), CacheUtil.getFloat("LATITUDE", 0f),
                    CacheUtil.getFloat("LONGITUDE", 0f), CacheUtil.getString("TOKEN", ""), handler);
        }
    };

    /**
     * Only the install-time replies are acted on; any other message code is ignored.
     */
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            //设置安装时间失败
            case HandlerConstant.SET_ORDER_INSTALL_TIME_FAILED:
                Toast.makeText(this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            //设置安装时间成功
            case HandlerConstant.SET_ORDER_INSTALL_TIME_SUCCEED:
                // Relies on mOrderItem, which onStartInstallClick set before sending the request.
                turnToOrderInstallActivity(mOrderItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(int type, int page) {

    }

    @Override
    public void onTelephoneClick(int position, String telephone, int type) {
        showCallDialog(telephone);
    }

    @Override
    public void onCancelClick(int position, OrderItem item, int type) {
        turnToCancelOrderActivity(position, item);
    }

    @Override
    public void onGotoClick(int position, OrderItem item, int type) {
        showGotoDialog(item.getReceiveAddress(), item.getInstallAddress());
    }

    /**
     * Holds the order between the install-time request and its success reply, because the handler
     * message does not carry the order itself.
     */
    private OrderItem mOrderItem;

    @Override
    public void onStartInstallClick(int position, OrderItem orderItem, int type) {
        mOrderItem = orderItem;
        // Nothing opens yet; the SET_ORDER_INSTALL_TIME_SUCCEED case in onHandleReceive opens the
        // install screen for mOrderItem.
        SyncHelper.setOrderInstallTime(orderItem.getId(), handler);
    }

    @Override
    public void onRefresh(int type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: initFragment puts the lists built in initData into the fragment bundles
        // and calls viewPager, which initView looks up.
        initData();
        initView();
        initFragment();
    }

    private void initData() {
        underwayList = new ArrayList<>();
        finishedList = new ArrayList<>();

        markLineWidth = DisplayUtil.dp2px(80);
        // The window width, minus 100dp and minus two underline widths, is split in half to give
        // the gap between the two underline positions. For example, if dp2px(80) is 240 and
        // dp2px(100) is 300 on a 1080-pixel window, margin = (1080 - 300 - 480) / 2 = 150 and
        // padding = 75.
        margin = (DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(100) - markLineWidth * 2) / 2;
        padding = margin / 2;

        // Seeds the navigation start point from the last cached fix, so a route can start before a
        // new fix arrives; with no cache it is 0,0.
        latLng = new LatLng(CacheUtil.getFloat("LATITUDE", 0f), CacheUtil.getFloat("LONGITUDE", 0f));

        //定位
        initLocation();
        // The listener is attached before startLocation so the first fix is not missed.
        setLocationListener(locationListener);
        startLocation();

        //接收登录自定义消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Only senders holding PERMISSION can reach myReceiver; onDestroy unregisters it.
        registerReceiver(myReceiver, intentFilter, PERMISSION, null);


        // Starts the push SDK with its service and routes its callbacks to GeTuiIntentService.
        PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
    }

    private void initView() {
        mineImageView = findViewById(R.id.mine_imageview);
        searchEditText = findViewById(R.id.search_edittext);
        underwayTextView = findViewById(R.id.underway_textview);
        finishedTextView = findViewById(R.id.finished_textview);
        viewPager = findViewById(R.id.viewpager);
        markLine = findViewById(R.id.mark_line);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fragments get the same trimmed key on every edit, so the filter carries
                // over when switching tabs; input of only spaces becomes an empty key.
                underwayFragment.setSearchKey(searchEditText.getText().toString().trim());
                finishedFragment.setSearchKey(searchEditText.getText().toString().trim());
            }
        });

        mineImageView.setOnClickListener(this);
        underwayTextView.setOnClickListener(this);
        finishedTextView.setOnClickListener(this);
    }


    private void initFragment() {
        fragmentList = new ArrayList<>();

        underwayFragment = new OrderListFragment();
        finishedFragment = new OrderListFragment();
        fragmentList.add(underwayFragment);
        fragmentList.add(finishedFragment);

        Bundle underwayBundle = new Bundle();
        // "type" tells each fragment which kind of order it lists; "list" hands it the matching
        // list built in initData.
        underwayBundle.putInt("type", MarkConstant.ORDER_UNDERWAY);
        underwayBundle.putSerializable("list", underwayList);

        Bundle finishedBundle = new Bundle();
        finishedBundle.putInt("type", MarkConstant.ORDER_FINISHED);
        finishedBundle.putSerializable("list", finishedList);

        underwayFragment.setArguments(underwayBundle);
        finishedFragment.setArguments(finishedBundle);

        underwayFragment.setOnItemClickListener(this);
        finishedFragment.setOnItemClickListener(this);

        // Scroll progress moves the underline continuously, and page selection recolours the tab
        // labels.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveMarkLine(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                changeSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(new CommentFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
    }

    private void showCallDialog(final String telephone) {
        // A new sheet replaces actionSheet on each call; the option handlers dismiss through that
        // field, which by then points at this sheet.
        actionSheet = new ActionSheet.DialogBuilder(this)
                .addSheet("拨打电话", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtil.call(MainActivity.this, telephone);
                        actionSheet.dismiss();
                    }
                })
                .addSheet("复制号码", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtil.copyToBoard(telephone);
                        actionSheet.dismiss();
                        Toast.makeText(MainActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                }).create();
    }

    private void showGotoDialog(final AddressItem receive, final AddressItem install) {
        actionSheet = new ActionSheet.DialogBuilder(this)
                .setTitle("前往地点")
                .addSheet("领取地址", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A coordinate pair of exactly 0,0 counts as no address; the sheet stays
                        // open after the toast so the other option can still be chosen.
                        if (receive.getLatitude() == 0 && receive.getLongitude() == 0) {
                            Toast.makeText(MainActivity.this, "该订单未填写领取地址", Toast.LENGTH_SHORT).show();
                        } else {
                            // The route starts at latLng, which is the latest fix or the cached
                            // seed from initData.
                            startGuide(latLng, new LatLng(receive.getLatitude(), receive.getLongitude()), "领取地址");
                            actionSheet.dismiss();
                        }
                    }
                })
                .addSheet("安装地址", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (install.getLatitude() == 0 && install.getLongitude() == 0) {
                            Toast.makeText(MainActivity.this, "该订单未填写安装地址", Toast.LENGTH_SHORT).show();
                        } else {
                            startGuide(latLng, new LatLng(install.getLatitude(), install.getLongitude()), "安装地址");
                            actionSheet.dismiss();
                        }
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                }).create();
    }

    private void changeSelect(int position) {
        // Both labels are reset to the inactive colour first, so exactly one is highlighted for
        // page 0 or 1 and neither for any other position.
        underwayTextView.setTextColor(getResources().getColor(R.color.other_text_color));
        finishedTextView.setTextColor(getResources().getColor(R.color.other_text_color));

        if (position == 0) {
            underwayTextView.setTextColor(getResources().getColor(R.color.white));
        } else if (position == 1) {
            finishedTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void moveMarkLine(int position, float positionOffset) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) markLine.getLayoutParams();
        // Left margin = padding + (position + offset) × (markLineWidth + margin). With padding 75,
        // width 240 and margin 150, page 0 gives 75, halfway through the swipe gives 75 + 0.5 ×
        // 390 = 270, and page 1 gives 465.
        layoutParams.setMargins((int) (padding + (position + positionOffset) * (markLineWidth + margin)), 0, 0, 0);
        markLine.setLayoutParams(layoutParams);
    }

    private void startGuide(LatLng start, LatLng end, String endName) {
        Poi startPoi = new Poi("我的位置", start, "");
        Poi endPoi = new Poi(endName, end, "");
        // Driving route with no waypoint and no callback.
        AmapNaviPage.getInstance().showRouteActivity(this, new AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER), null);
    }

    private void turnToOrderInstallActivity(OrderItem item) {
        Intent intent = new Intent(this, OrderInstallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void turnToCancelOrderActivity(int position, OrderItem item) {
        Intent intent = new Intent(this, CancelOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtras(bundle);
        intent.putExtra("position", position);
        // The row position travels as an extra next to the serialized item; the result returns
        // under request code MarkConstant.CANCEL_ORDER.
        startActivityForResult(intent, MarkConstant.CANCEL_ORDER);
    }

    //定位
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only an error code of 0 updates the position. Failed or null fixes keep the
                // previous latLng and cache. The cache stores floats, so the saved coordinates are
                // rounded.
                if (aMapLocation.getErrorCode() == 0) {
                    latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    CacheUtil.putFloat("LATITUDE", (float) latLng.latitude);
                    CacheUtil.putFloat("LONGITUDE", (float) latLng.longitude);
                }
            }
        }
    };

    private void stopRefreshAndLoad() {
        if (underwayFragment != null)
            underwayFragment.stopLoadAndRefresh();

        if (finishedFragment != null)
            finishedFragment.stopLoadAndRefresh();
    }

    private void refreshFragment() {
        if (underwayFragment != null)
            underwayFragment.refresh();

        if (finishedFragment != null)
            finishedFragment.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_imageview:
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.underway_textview:
                // Selecting the page fires onPageSelected and onPageScrolled, which update the
                // labels and the underline.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.finished_textview:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getAction() != null) {
            // MineActivity sends this "exit" action with FLAG_ACTIVITY_CLEAR_TOP after logout;
            // this screen opens login and closes itself.
            if (intent.getAction().equals("exit")) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location resumes on each return to this screen, so latLng stays current for navigation.
        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onBackPressed() {
        // lastPressTime starts at 0, so the first press always shows the toast; a second press
        // within 2000 ms exits. For example, presses at t and t + 1500 ms close the screen, but t
        // and t + 2500 ms show the toast again.
        if (System.currentTimeMillis() - lastPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    private long lastPressTime;
}
