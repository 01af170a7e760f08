/*
 * Binds order records to cards in a RecyclerView and forwards the card's actions to one listener.
 * onCreateViewHolder inflates the card and looks up its child views once; onBindViewHolder then
 * fills them from the order at each position. Card appearance depends on the order's status and
 * dates, on whether the card is first or last, and on the list type given at construction.
 * refreshData both redraws the list and reports through the listener whether it is now empty.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderStatus;
import com.example.gpsinstall.gpsinstallapplication.model.OrderItemModel;
import com.example.gpsinstall.gpsinstallapplication.tools.DateUtil;

import java.util.ArrayList;

/**
 * RecyclerView adapter for order cards. The finished type hides the install section on every card.
 */
public class OrderListViewAdapter extends RecyclerView.Adapter<OrderListViewAdapter.ViewHolder>{
    /**
     * Used only to inflate layouts and read colors.
     */
    private Context context;
    private int resourceId;
    private ArrayList<OrderItem> list;
    private OnItemClickListener listener;
    /**
     * Compared with MarkConstant.ORDER_FINISHED to decide whether the install section is shown.
     */
    private int type;

    public OrderListViewAdapter(Context context,int resourceId,ArrayList<OrderItem> list,int type){
        this.context=context;
        this.resourceId=resourceId;
        this.list=list;
        this.type=type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false takes layout params from the
        // RecyclerView and leaves attaching the view to it.
        View view= LayoutInflater.from(context).inflate(resourceId,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are found once per holder here, so binding only sets their values.
        viewHolder.installLayout=view.findViewById(R.id.install_layout);
        viewHolder.gotoLayout=view.findViewById(R.id.goto_layout);
        viewHolder.idTextView=view.findViewById(R.id.id_textview);
        viewHolder.dateTextView=view.findViewById(R.id.date_textview);
        viewHolder.receiveAddressTextView=view.findViewById(R.id.receive_address_textview);
        viewHolder.installAddressTextView=view.findViewById(R.id.install_address_textview);
        viewHolder.detailTextView=view.findViewById(R.id.detail_textview);
        viewHolder.nameTextView=view.findViewById(R.id.name_textview);
        viewHolder.telephoneTextView=view.findViewById(R.id.telephone_textview);
        viewHolder.remarkTextView=view.findViewById(R.id.remark_textview);
        viewHolder.cancelTextView=view.findViewById(R.id.cancel_textview);
        viewHolder.startInstallButton=view.findViewById(R.id.start_install_button);
        viewHolder.topView=view.findViewById(R.id.top_view);
        viewHolder.bottomView=view.findViewById(R.id.bottom_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.idTextView.setText(""+list.get(position).getCode());
        // The finish date is shown only when the status is one of the three completion statuses
        // and the finish date is non-zero. Otherwise the start date is used. For example, a
        // completed order whose finish date is still 0 shows its start date.
        if((list.get(position).getStatus().equals(OrderStatus.安装完成)||list.get(position).getStatus().equals(OrderStatus.会员公司待确认安装完成)||list.get(position).getStatus().equals(OrderStatus.已完成))
            &&list.get(position).getFinishDate()!=0) {
            holder.dateTextView.setText(DateUtil.formatDate(list.get(position).getFinishDate()));
        }else{
            holder.dateTextView.setText(DateUtil.formatDate(list.get(position).getStartDate()));
        }
        // The receive address, install address and customer must be non-null, or binding throws.
        holder.receiveAddressTextView.setText(list.get(position).getReceiveAddress().getDetail());
        holder.installAddressTextView.setText(list.get(position).getInstallAddress().getDetail());
        // The summary text comes from OrderItemModel, built from the order's install list.
        holder.detailTextView.setText(OrderItemModel.getOrderDetail(list.get(position).getInstallList()));
        holder.nameTextView.setText(list.get(position).getCustomer().getName());
        holder.telephoneTextView.setText(list.get(position).getCustomer().getTelephone());
        SpannableString spannableString=new SpannableString("备注："+list.get(position).getRemark());
        // The span covers characters 0 to 3, which is exactly the three-character label prefix.
        // Only the label gets other_text_color, and the remark text keeps the default color.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.other_text_color)), 0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.remarkTextView.setText(spannableString);
        // Only the first card shows the top spacer and only the last shows the bottom one. With
        // three orders, position 0 gets the top and position 2 the bottom; a single order gets
        // both.
        holder.topView.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.bottomView.setVisibility(position==list.size()-1?View.VISIBLE:View.GONE);
        // The install section is hidden only for finished orders.
        holder.installLayout.setVisibility(type!=MarkConstant.ORDER_FINISHED?View.VISIBLE:View.GONE);

        // Each handler captures the position from bind time and reads list.get(position) when
        // tapped. Any change to the list must therefore be followed by a notify, such as
        // refreshData, to keep the two aligned.
        holder.telephoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must already be set, because it is called without a null check.
                listener.onTelephoneClick(position,list.get(position).getCustomer().getTelephone());
            }
        });

        holder.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClick(position,list.get(position));
            }
        });

        holder.gotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGotoClick(position,list.get(position));
            }
        });
        holder.startInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStartInstallClick(position,list.get(position));
            }
        });
    }

    /**
     * Redraws every card and then reports emptiness: onNothing(true) for an empty list and false
     * otherwise. The listener must be set before this is called.
     */
    public void refreshData(){
        notifyDataSetChanged();
        listener.onNothing(list.size()==0);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout gotoLayout,installLayout;
        TextView idTextView;
        TextView dateTextView;
        TextView receiveAddressTextView;
        TextView installAddressTextView;
        TextView detailTextView;
        TextView nameTextView;
        TextView telephoneTextView;
        TextView remarkTextView;
        TextView cancelTextView;
        Button startInstallButton;
        View topView,bottomView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        void onCancelClick(int position,OrderItem orderItem);
        void onStartInstallClick(int position,OrderItem orderItem);
        void onGotoClick(int position,OrderItem orderItem);
        void onTelephoneClick(int position,String telephone);
        /**
         * Called from refreshData only, never from a click.
         */
        void onNothing(boolean isNothing);
    }
}
