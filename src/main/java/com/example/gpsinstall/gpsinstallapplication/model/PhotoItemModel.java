/*
 * Turns picked images into PhotoItem objects and prepares photos for upload. It builds a name list
 * of the form min_<timestamp>_<index> and a value list of compressed Base64 images, both joined by
 * ";". Single-photo overloads wrap the item in a one-element list and delegate to the list
 * versions. The asynchronous variant decodes and encodes on a new thread and returns through the
 * static handler, which runs callbacks on the thread whose Looper it was bound to.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.example.gpsinstall.gpsinstallapplication.Interface.CompressBitmapCallback;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.tools.BitmapUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DateUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class PhotoItemModel {
    /**
     * Message tag that handleMessage checks before casting msg.obj.
     */
    private static final int GET_PHOTO_VALUE = 1;
    /**
     * Maximum photo count that InstallItemModel checks before it adds another PhotoItem.
     */
    public static final int PHOTO_LIMIT = 18;

    public static ArrayList<PhotoItem> ImageItem2PhotoItem(ArrayList<ImageItem> imageItems){
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        for(int i=0;i<imageItems.size();i++){
            photoItems.add(new PhotoItem(imageItems.get(i).path));
        }
        return photoItems;
    }

    public static String getPhotoName(PhotoItem photoItem){
        ArrayList<PhotoItem> array = new ArrayList<>();
        array.add(photoItem);
        return getPhotoName(array);
    }

    public static String getPhotoName(ArrayList<PhotoItem> photoItems){
        String res = "";
        for(int i=0;i<photoItems.size();i++){
            // timeStamp is read again for each photo, and the index suffix keeps names from one
            // call distinct: two photos give "min_<t>_0;min_<t>_1".
            res+="min_"+DateUtil.timeStamp()+"_"+i;
            if(i!=photoItems.size()-1){
                res+=";";
            }
        }
        return res;
    }

    public static String getPhotoValue(PhotoItem photoItem){
        ArrayList<PhotoItem> array = new ArrayList<>();
        array.add(photoItem);
        return getPhotoValue(array);
    }

    public static void getPhotoValue(PhotoItem photoItem,CompressBitmapCallback compressBitmapCallback){
        ArrayList<PhotoItem> array = new ArrayList<>();
        array.add(photoItem);
        getPhotoValue(array,compressBitmapCallback);
    }

    public static String getPhotoValue(ArrayList<PhotoItem> photoItems){
        String res = "";
        for(int i=0;i<photoItems.size();i++){
            // Each file is decoded, compressed and encoded on the calling thread, so this blocks
            // for the whole list; items are separated by ";" with none after the last.
            res+=BitmapUtil.bitmapToBase64(BitmapUtil.compressBitmap(BitmapFactory.decodeFile(photoItems.get(i).getPath())));
            if(i!=photoItems.size()-1){
                res+=";";
            }
        }
        return res;
    }

    /**
     * Does the same work on a new thread and hands the result to handler, which passes it to this
     * call's callback. An empty list delivers "".
     */
    public static void getPhotoValue(ArrayList<PhotoItem> photoItems,CompressBitmapCallback callback){
        // photoItems is read on the worker thread after this method returns, so changes to the
        // list in the meantime affect the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = "";
                for(int i=0;i<photoItems.size();i++){
                    res+=BitmapUtil.bitmapToBase64(BitmapUtil.compressBitmap(BitmapFactory.decodeFile(photoItems.get(i).getPath())));
                    if(i!=photoItems.size()-1){
                        res+=";";
                    }
                }
                Message message = new Message();
                message.what = GET_PHOTO_VALUE;
                // The callback travels with its own result, so overlapping calls each get theirs.
                message.obj = new Pair<>(callback, res);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during class initialization, so it binds to the
     * Looper of the thread that first loads this class. That thread must have a Looper, and
     * callbacks run there.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==GET_PHOTO_VALUE){
                Pair<CompressBitmapCallback,String> result = (Pair<CompressBitmapCallback,String>) msg.obj;
                // A null callback is skipped: the work still runs, but its result is dropped.
                if(result.first!=null){
                    result.first.onFinish(result.second);
                }
            }
        }
    };
}
