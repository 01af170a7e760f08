/*
 * Renders editable GPS entry rows, each with a code field, numbered labels, a scan area and an
 * install-position picker. User actions are forwarded to one listener: code edits through
 * onTextChanged, and scan and location taps through their own callbacks. A fresh row is inflated
 * on every getView call, so each EditText gets exactly one TextWatcher. The host feeds edits back
 * into the list and calls setList to redraw.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;

import java.util.ArrayList;

public class GpsCodeListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<GpsItem> list;
    private OnItemClickListener listener;

    public GpsCodeListViewAdapter(Context context,int resourceId,ArrayList<GpsItem> list){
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
        // convertView is always overwritten, so recycled rows are never reused. This keeps earlier
        // TextWatchers from piling up on one EditText.
        convertView= LayoutInflater.from(context).inflate(resourceId,null);
        ViewHolder holder=new ViewHolder();
        holder.scanLayout=convertView.findViewById(R.id.scan_layout);
        holder.gpsCodeEditText=convertView.findViewById(R.id.gps_code_edittext);
        holder.gpsNumberTextView=convertView.findViewById(R.id.gps_number_textview);
        holder.gpsNumberTextView2=convertView.findViewById(R.id.gps_number_textview2);
        holder.gpsLocationTextView=convertView.findViewById(R.id.gps_location_textview);
        // The text is set before the TextWatcher is added, so filling the row does not fire
        // onTextChanged.
        holder.gpsCodeEditText.setText(list.get(position).getCode());
        // Puts the cursor after the last character, so typing appends to the existing code.
        holder.gpsCodeEditText.setSelection(holder.gpsCodeEditText.getText().toString().length());
        // Labels are 1-based. Position 0 reads GPS1 and position 2 reads GPS3.
        holder.gpsNumberTextView.setText("GPS"+(position+1)+"编号：");
        holder.gpsNumberTextView2.setText("GPS"+(position+1)+"位置：");
        // A null or empty install position shows the prompt in the hint color. Any other value is
        // shown in the main text color.
        if(list.get(position).getInstallPos()!=null&&list.get(position).getInstallPos().length()!=0){
            holder.gpsLocationTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            holder.gpsLocationTextView.setText(list.get(position).getInstallPos());
        }else{
            holder.gpsLocationTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.gpsLocationTextView.setText("请选择GPS位置");
        }

        holder.gpsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including each keystroke, with the row position and the
                // full current text. isClick is always false from this path.
                listener.onTextChanged(position,s.toString(),false);
            }
        });



        holder.scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener looks up the item itself.
                listener.onScanClick(position);
            }
        });

        holder.gpsLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed along as well, for example to anchor a picker to it.
                listener.onLocationClick(v,position);
            }
        });

        return convertView;
    }

    class ViewHolder{
        LinearLayout scanLayout;
        EditText gpsCodeEditText;
        TextView gpsNumberTextView;
        TextView gpsNumberTextView2;
        TextView gpsLocationTextView;
    }

    private int getZeroCount(String str){
        int num=0;
        for(int i=0;i<str.length();i++) {
            if (("" + str.charAt(i)).equals("0")) {
                num++;
            } else {
                break;
            }
        }
        return num;
    }

    public void setOnItemClickListener(GpsCodeListViewAdapter.OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Replaces the backing list and redraws every row. Because rows are rebuilt from scratch, the
     * code fields show the new list's values.
     */
    public void setList(ArrayList<GpsItem> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onScanClick(int position);
        void onLocationClick(View view,int position);
        void onTextChanged(int position,String value,boolean isClick);
    }

}
