// Stand-in for the ImagePicker library's ImageGridActivity. Lists the device's pictures
// (MediaStore) in a grid; the user ticks up to the select limit and confirms with "完成". With
// EXTRAS_TAKE_PICKERS it asks the camera for one picture at once. Picks go back as an
// ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS with ImagePicker.RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds its whole screen in code: a three-column grid of every MediaStore picture, newest first,
 * with a camera button and a done button below it. Unlike the library's ImageGridActivity, it has
 * no folder switcher and no preview page.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    /**
     * Request codes, for both the permission and the activity asked.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_IMAGES = 2;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button doneButton;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo");
        }
        if (isTake()) {
            if (savedInstanceState == null) {
                ask(Manifest.permission.CAMERA, REQUEST_CAMERA);
            }
            return;
        }
        buildGrid();
        ask(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_IMAGES);
    }

    private boolean isTake() {
        return getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
    }

    private void buildGrid() {
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(ImageGridActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView image = new ImageView(ImageGridActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                    CheckBox check = new CheckBox(ImageGridActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    cell.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                }
                String path = paths.get(position);
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, path, (ImageView) cell.getChildAt(0), size, size);
                ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
                return cell;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(paths.get(position)));

        LinearLayout bar = new LinearLayout(this);
        if (ImagePicker.getInstance().isShowCamera()) {
            Button cameraButton = new Button(this);
            cameraButton.setText("拍照");
            cameraButton.setOnClickListener(v -> ask(Manifest.permission.CAMERA, REQUEST_CAMERA));
            bar.addView(cameraButton, new LinearLayout.LayoutParams(0, -2, 1));
        }
        doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(v -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (String path : selected) {
                items.add(item(path));
            }
            finishWith(items);
        });
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void toggle(String path) {
        int limit = ImagePicker.getInstance().getSelectLimit();
        if (!selected.remove(path)) {
            if (selected.size() < limit) {
                selected.add(path);
            } else {
                Toast.makeText(this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
            }
        }
        doneButton.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void loadImages() {
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void takePicture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A plain file Uri goes to the camera here, where the library hands the camera a
        // FileProvider Uri on Android 7 and later.
        Uri uri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With ClipData set the platform hands the file Uri on as it is, instead of trying to
        // rewrite it through MediaStore (apps targeting below 30).
        intent.setClipData(ClipData.newRawUri("", uri));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void ask(String permission, int request) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted(request);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, request);
        }
    }

    private void granted(int request) {
        if (request == REQUEST_CAMERA) {
            takePicture();
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted(requestCode);
        } else {
            Toast.makeText(this, "未获取权限", Toast.LENGTH_SHORT).show();
            if (isTake()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item(photoFile.getAbsolutePath()));
            finishWith(items);
        } else if (isTake()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photoFile);
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    private void finishWith(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
