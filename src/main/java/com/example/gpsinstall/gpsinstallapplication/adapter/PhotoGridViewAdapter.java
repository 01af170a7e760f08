/*
 * Feeds a square photo grid in which each cell either shows a photo or acts as the add button,
 * depending on the item's isAdd flag. Cells are recycled through a ViewHolder kept in the view's
 * tag, and each bind resizes the cell and picks an image source. Taps go to the listener as a
 * photo click with its item, or as a plain add click. The context must be an Activity, because it
 * is cast to one to read the window width.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.constant.URLConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.tools.BitmapUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;

import java.util.ArrayList;

public class PhotoGridViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<PhotoItem> list;
    private OnItemClickListener listener;

    public PhotoGridViewAdapter(Context context,int resourceId,ArrayList<PhotoItem> list){
        this.context=context;
        this.resourceId=resourceId;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // The holder is created only for a new view. A recycled view reuses the holder stored
            // in its tag.
            convertView= LayoutInflater.from(context).inflate(resourceId,null);
            holder=new ViewHolder();
            holder.itemLayout=convertView.findViewById(R.id.item_layout);
            holder.addLayout=convertView.findViewById(R.id.add_layout);
            holder.photoImageView=convertView.findViewById(R.id.photo_imageview);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Width and height use the same formula, so each cell is square. For example, with a 1080
        // px window and 210 px for the 70 dp term, each side is (1080 - 210) / 3 = 290 px.
        holder.itemLayout.getLayoutParams().width=(DisplayUtil.getWindowWidth((Activity)context)-DisplayUtil.dp2px(70.0F))/3;
        holder.itemLayout.getLayoutParams().height=(DisplayUtil.getWindowWidth((Activity)context)-DisplayUtil.dp2px(70.0F))/3;
        // The add cell and the photo cell switch visibility in both branches, so a recycled view
        // never keeps the wrong one showing.
        if(list.get(position).isAdd()){
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.photoImageView.setVisibility(View.GONE);
        }else{
            holder.addLayout.setVisibility(View.GONE);
            holder.photoImageView.setVisibility(View.VISIBLE);
            // A non-blank local path is used before the URL. When both are blank, no image load is
            // started and the cell's image is cleared.
            if(list.get(position).getPath()!=null&&list.get(position).getPath().trim().length()!=0){
                BitmapUtil.loadImageByPath(holder.photoImageView,list.get(position).getPath());
            }else if(list.get(position).getUrl()!=null&&list.get(position).getUrl().trim().length()!=0){
                // The stored URL is relative and is appended to the PHOTO_URL setting
                // (URLConstant.PHOTO_URL by default).
                BitmapUtil.loadImageByUrl(holder.photoImageView,CacheUtil.getString("PHOTO_URL", URLConstant.PHOTO_URL)+list.get(position).getUrl());
            }else{
                // Without this, a recycled cell would keep showing the previous item's photo.
                holder.photoImageView.setImageDrawable(null);
            }
        }

        // Both listeners are set on every bind, whatever the cell type. Only the visible view can
        // be tapped, so a cell fires just one kind of callback.
        holder.photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap, because it is called without a
                // null check.
                listener.onPhotoClick(position,list.get(position));
            }
        });

        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick();
            }
        });
        return convertView;
    }

    class ViewHolder{
        RelativeLayout itemLayout;
        LinearLayout addLayout;
        ImageView photoImageView;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Replaces the backing list and redraws the grid. The caller decides whether the new list
     * includes an add item.
     */
    public void setList(ArrayList<PhotoItem> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onPhotoClick(int position,PhotoItem photoItem);
        void onAddClick();
    }

}
