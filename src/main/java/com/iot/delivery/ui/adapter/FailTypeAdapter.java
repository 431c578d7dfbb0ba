/*
 * ListView adapter over the fail-type strings, where position serves as the item id and as the key
 * into the caller's checked map. Rows are inflated once and reused through a ViewHolder kept in
 * the view tag. Each bind resets both the text and the radio state, so a recycled row never keeps
 * an old check.
 */
package com.iot.delivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iot.delivery.R;

import java.util.HashMap;

/**
 * The fail types, one row each at its index; a row is checked when the map holds true for it.
 */
public class FailTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] failTypes;
    private HashMap<Integer, Boolean> hashMap;

    public FailTypeAdapter(Context context, String[] failTypes, HashMap<Integer, Boolean> hashMap) {
        this.context = context;
        this.failTypes = failTypes;
        this.hashMap = hashMap;
    }

    @Override
    public int getCount() {
        // A null array shows an empty list rather than failing.
        return failTypes == null ? 0 : failTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return failTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fail_type, parent, false);
            holder = new ViewHolder();
            holder.tv_fail_type = (TextView) convertView.findViewById(R.id.tv_fail_type);
            holder.rbn_check = (RadioButton) convertView.findViewById(R.id.rbn_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_fail_type.setText(failTypes[position]);
        // The map is held by reference, so the caller changes the selection by editing its own map
        // and refreshing. A missing key or a null value means unchecked.
        holder.rbn_check.setChecked(Boolean.TRUE.equals(hashMap.get(position)));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_fail_type;
        RadioButton rbn_check;
    }
}
