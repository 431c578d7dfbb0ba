/*
 * Shows delivery orders as rows in a RecyclerView, with one layout for every row picked by the
 * list type given at construction. onCreateViewHolder builds the holder for that layout.
 * onBindViewHolder fills the six text fields all rows share, then wires that layout's buttons.
 * Every click becomes a Message sent to the owning fragment's Handler, with an OrderChildFragment
 * code as what and the row's order id boxed as an Integer as obj. The adapter never opens screens
 * or makes requests itself; the list it shows belongs to the fragment and is refilled there.
 */
package com.iot.delivery.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.delivery.R;
import com.iot.delivery.frame.pojo.OrderList;
import com.iot.delivery.ui.fragment.OrderChildFragment;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's lifetime: 1 gives the new-order layout, 2 the in-delivery layout,
     * and any other value the failed layout.
     */
    private int type;
    /**
     * Each click is sent here; the receiving handleMessage casts obj back to Integer, so what is
     * put in obj must stay an Integer.
     */
    private Handler handler;
    /**
     * Kept by reference, so the owner clears and refills this same list and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private List<OrderList> orderLists;

    public OrderListAdapter(Handler handler, List<OrderList> orderLists,
                            int type) {
        this.handler = handler;
        this.orderLists = orderLists;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and the adapter-wide type decides. A list built with type 2 creates
        // only IngViewHolder rows, and type 3 or 0 falls through to FailureViewHolder.
        return type == 1 ? new NewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_new, parent, false))
                : type == 2 ? new IngViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_ing, parent, false))
                : new FailureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_failure, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast to the base ViewHolder works for all three holder kinds, so the shared fields
        // are filled the same way whatever the type.
        final OrderList list = orderLists.get(position);
        ((ViewHolder) holder).tv_cell.setText(list.cell_name);
        ((ViewHolder) holder).tv_order_code.setText("订单编号:" + list.order_code);
        ((ViewHolder) holder).tv_receiver.setText("收货人:" + list.receiver);
        ((ViewHolder) holder).tv_phone.setText("联系方式:" + list.phone);
        ((ViewHolder) holder).tv_addr.setText("收货地址:" + list.addr);
        ((ViewHolder) holder).tv_receive_time.setText("需送达时间:" + list.receive_time);

        // Listeners are set again on every bind, replacing those left from the row a recycled view
        // showed before. Each click therefore reports the oid of the order bound now, captured
        // through the final list.
        if (holder instanceof NewViewHolder) {
            ((NewViewHolder) holder).tv_check_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(OrderChildFragment.DELIVER_DETAIL, Integer.valueOf(list.oid)));
                }
            });
        } else if (holder instanceof IngViewHolder) {
            ((IngViewHolder) holder).tv_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(OrderChildFragment.DELIVER_FAILURE, Integer.valueOf(list.oid)));
                }
            });
            ((IngViewHolder) holder).tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(OrderChildFragment.DELIVER_SUCCESS, Integer.valueOf(list.oid)));
                }
            });
            ((IngViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(OrderChildFragment.DELIVER_ING_DETAIL, Integer.valueOf(list.oid)));
                }
            });
        } else if (holder instanceof FailureViewHolder) {
            ((FailureViewHolder) holder).tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(OrderChildFragment.DELIVER_FAILURE_DETAIL, Integer.valueOf(list.oid)));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return orderLists == null ? 0 : orderLists.size();
    }

    /**
     * Finds the six fields every row layout has; the subclasses look up their own action views
     * after super has run.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cell, tv_order_code, tv_receiver,
                tv_phone, tv_addr, tv_receive_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_cell = (TextView) itemView.findViewById(R.id.tv_cell);
            tv_order_code = (TextView) itemView.findViewById(R.id.tv_order_code);
            tv_receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            tv_receive_time = (TextView) itemView.findViewById(R.id.tv_receive_time);
        }
    }

    /**
     * Holder for type 1 rows; its one action view sends DELIVER_DETAIL.
     */
    static class NewViewHolder extends ViewHolder {

        TextView tv_check_order;

        public NewViewHolder(View itemView) {
            super(itemView);
            tv_check_order = (TextView) itemView.findViewById(R.id.tv_check_order);
        }
    }

    /**
     * Holder for type 2 rows: the failure view sends DELIVER_FAILURE, the confirm view
     * DELIVER_SUCCESS, and the whole row DELIVER_ING_DETAIL.
     */
    static class IngViewHolder extends ViewHolder {

        TextView tv_failure, tv_confirm;

        public IngViewHolder(View itemView) {
            super(itemView);
            tv_failure = (TextView) itemView.findViewById(R.id.tv_failure);
            tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
        }
    }

    /**
     * Holder for failed-order rows; its detail view sends DELIVER_FAILURE_DETAIL.
     */
    static class FailureViewHolder extends ViewHolder {

        TextView tv_detail;

        public FailureViewHolder(View itemView) {
            super(itemView);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
