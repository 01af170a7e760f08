/*
 * Shows a read-only list of GPS test records, each row holding a device code and a test result.
 * Rows are recycled through a ViewHolder kept in the view's tag. Each bind sets the code, the
 * result and its color, and whether the divider is visible.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.TestRecord;

import java.util.ArrayList;

public class TestRecordListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<TestRecord> list;

    public TestRecordListViewAdapter(Context context,int resourceId,ArrayList<TestRecord> list){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(resourceId,null);
            holder=new ViewHolder();
            holder.itemLayout=convertView.findViewById(R.id.item_layout);
            holder.codeTextView=convertView.findViewById(R.id.code_textview);
            holder.resultTextView=convertView.findViewById(R.id.result_textview);
            holder.dividerLine=convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The color depends on an exact string match. When the result equals the literal shown, it
        // uses other_text_color, and any other value uses main_text_color. A null result throws
        // here.
        holder.resultTextView.setTextColor(context.getResources().getColor(list.get(position).getResult().equals("正在检测")? R.color.other_text_color:R.color.main_text_color));
        holder.codeTextView.setText(list.get(position).getGpsCode());
        holder.resultTextView.setText(list.get(position).getResult());
        // Every row but the last shows a divider. With four records, rows 0 to 2 show it and row 3
        // hides it.
        holder.dividerLine.setVisibility(position==list.size()-1?View.GONE:View.VISIBLE);
        return convertView;
    }

    class ViewHolder{
        LinearLayout itemLayout;
        TextView codeTextView;
        TextView resultTextView;
        View dividerLine;
    }
}
