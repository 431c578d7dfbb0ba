/*
 * Parcelable line of an order's goods: name, count and price. writeToParcel writes them and the
 * protected constructor, which CREATOR calls, reads them back in the same field order.
 */
package com.iot.delivery.frame.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order's goods_list.
 */
public class GoodsList implements Parcelable {
    public String goods_name;
    public int goods_num;
    public String goods_price;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods_name);
        dest.writeInt(this.goods_num);
        dest.writeString(this.goods_price);
    }

    public GoodsList() {
    }

    /**
     * Reads must follow writeToParcel's order exactly (string, int, string), or fields pick up
     * each other's values.
     */
    protected GoodsList(Parcel in) {
        this.goods_name = in.readString();
        this.goods_num = in.readInt();
        this.goods_price = in.readString();
    }

    public static final Creator<GoodsList> CREATOR = new Creator<GoodsList>() {
        @Override
        public GoodsList createFromParcel(Parcel source) {
            return new GoodsList(source);
        }

        @Override
        public GoodsList[] newArray(int size) {
            return new GoodsList[size];
        }
    };
}
