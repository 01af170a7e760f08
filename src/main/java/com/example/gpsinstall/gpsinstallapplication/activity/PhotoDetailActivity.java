/*
 * Shows a swipeable, full-screen gallery of photos passed in through the launching intent, with a
 * "current/total" counter in the title bar. initData reads the photo list and start index, drops a
 * trailing entry flagged by isAdd(), and builds one image view per photo. initView then hands
 * those views to a ViewPagerAdapter and keeps the counter in step with page changes. Deleting a
 * photo removes it at the current page from both the photo list and the view list. Leaving through
 * the back button or system back returns the possibly shortened list under "list".
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.ViewPagerAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.URLConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.tools.BitmapUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.view.MatrixImageView;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView deleteTextView;
    private ViewPager viewPager;
    /**
     * list 图片集合
     * position 当前处于第几张图片
     */
    private ArrayList<PhotoItem> list;
    /**
     * One view per remaining photo, at the same index as its entry in list; every removal must
     * touch both lists at that index.
     */
    private ArrayList<MatrixImageView> imageList;

    private ViewPagerAdapter adapter;

    /**
     * Index of the page to open first, read from the "position" extra (default 0).
     */
    private int position;


    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        initData();
        initView();
    }

    /**
     * 数据初始化函数
     */
    private void initData() {
        // Both extras come from the caller; the list is cast from a serializable extra.
        list = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position",0);
        // A trailing entry flagged by isAdd() gets no page and is not included in the list handed
        // back by back().
        if (list.get(list.size() - 1).isAdd()) {
            list.remove(list.size() - 1);
        }
        imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MatrixImageView img = new MatrixImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setScaleType(ImageView.ScaleType.MATRIX);
            // A local path takes priority over a URL; an item with neither still gets an empty
            // page, so page indexes stay aligned with list.
            if (list.get(i).getPath() != null && list.get(i).getPath().length() != 0) { //如果是本地路径的照片
                BitmapUtil.loadImageByPath(img, list.get(i).getPath());
            } else if (list.get(i).getUrl() != null && list.get(i).getUrl().length() != 0) {//如果是网络路径的照片
                // The URL field is treated as a path relative to the photo server, so the PHOTO_URL
                // setting (URLConstant.PHOTO_URL by default) is prepended.
                BitmapUtil.loadImageByUrl(img, CacheUtil.getString("PHOTO_URL", URLConstant.PHOTO_URL) + list.get(i).getUrl());
            }
            // Tapping a photo closes the screen through finish() directly, not through back(), so
            // no result intent is set on this route.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            imageList.add(img);
        }
    }

    /**
     * 视图初始化函数
     */
    private void initView() {
        backImageView = findViewById(R.id.back_imageview);
        titleTextView = findViewById(R.id.title_textview);
        deleteTextView = findViewById(R.id.delete_textview);
        viewPager = findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter<>(imageList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Addition runs left to right before the string join, so page index 2 of 5 photos
                // shows "3/5" rather than "21/5".
                titleTextView.setText(position + 1 + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title is also set here so the counter is correct for the starting page, e.g. start
        // position 0 with 4 photos shows "1/4".
        viewPager.setCurrentItem(position);
        titleTextView.setText(position + 1 + "/" + list.size());
        backImageView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    /**
     * Used by both the back button and onBackPressed, so every exit through either one carries the
     * current list back to the caller.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtras(bundle);
        // The list is still attached under "list".
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                back();
                break;
            case R.id.delete_textview:
                // The same current index is removed from both lists, so the photo entries and the
                // image views stay paired.
                list.remove(viewPager.getCurrentItem());
                imageList.remove(viewPager.getCurrentItem());
                adapter.notifyDataSetChanged();
                // With 3 photos, deleting the one at index 1 leaves size 2, and the title uses the
                // pager's new current item; when nothing is left it shows "0/0" and the delete
                // action is hidden.
                titleTextView.setText(list.size() > 0 ? viewPager.getCurrentItem() + 1 + "/" + list.size() : "0/0");
                if (list.size() == 0) {
                    deleteTextView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * System back is routed through back() so the caller still receives the edited list.
     */
    @Override
    public void onBackPressed() {
        back();
    }

}
