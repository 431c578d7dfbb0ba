/*
 * ListView adapter over a list of GoodsList, with the position as the item id. Views are inflated
 * once and reused through a ViewHolder stored in the view tag. Each bind rewrites all three texts
 * from the goods at that position, so recycled rows show no stale values.
 */
package com.iot.delivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iot.delivery.R;
import com.iot.delivery.frame.pojo.GoodsList;

import java.util.List;

/**
 * The goods of an order detail: name, count and price, one row each.
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsList> goodsLists;

    public OrderDetailGoodsAdapter(Context context, List<GoodsList> goodsLists) {
        this.context = context;
        this.goodsLists = goodsLists;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of a failure.
        return goodsLists == null ? 0 : goodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder();
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is held by reference, so edits to it show once the caller calls
        // notifyDataSetChanged.
        GoodsList goods = goodsLists.get(position);
        holder.tv_goods_name.setText(goods.goods_name);
        // Count and price get fixed prefixes: for goods_num 3 and goods_price "12.50" the row
        // reads x3 and ¥12.50.
        holder.tv_goods_num.setText("x" + goods.goods_num);
        holder.tv_goods_price.setText("¥" + goods.goods_price);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_goods_name, tv_goods_num, tv_goods_price;
    }
}
