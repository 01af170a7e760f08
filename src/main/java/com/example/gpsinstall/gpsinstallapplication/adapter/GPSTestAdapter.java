/*
 * Backs a list of GPS devices in which each row shows a device code and a button tied to that
 * device's confirmed flag. A tap only reports the row position and item to the listener, which is
 * left to change the item and refresh the list. Rows are recycled through a ViewHolder kept in the
 * view's tag. The listener must be set before any button can be tapped.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;

import java.util.ArrayList;

public class GPSTestAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<GpsItem> list;
    private GPSTestAdapter.OnItemClickListener listener;

    public GPSTestAdapter(Context context,int resourceId,ArrayList<GpsItem> list){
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
            convertView= LayoutInflater.from(context).inflate(resourceId,null);
            holder=new ViewHolder();
            holder.gpsCodeTextView=convertView.findViewById(R.id.gps_code_textview);
            holder.asureButton=convertView.findViewById(R.id.asure_button);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.gpsCodeTextView.setText(list.get(position).getCode());
        // The background and the label both follow isAsure(): true gives the grey selector with
        // the cancel label, and false gives the blue selector with the confirm label.
        holder.asureButton.setBackground(context.getResources().getDrawable(list.get(position).isAsure()? R.drawable.button_grey_selector:R.drawable.button_blue_selector));
        holder.asureButton.setText(list.get(position).isAsure()? "取消正常确认":"确认设备正常");
        // A new listener is attached on every bind, so a recycled row reports the position it now
        // shows and not the one it was first created for.
        holder.asureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setOnItemClickListener must run
                // before the first tap.
                listener.onAsureClick(position,list.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView gpsCodeTextView;
        Button asureButton;
    }

    public void setOnItemClickListener(GPSTestAdapter.OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        void onAsureClick(int position,GpsItem gpsItem);
    }
}
