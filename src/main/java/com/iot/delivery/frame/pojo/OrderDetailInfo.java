/*
 * Holds one order's detail, including its goods list, and makes it Parcelable so it can be passed
 * between Android components. writeToParcel writes nine scalar fields and then the list. The
 * protected constructor, called by CREATOR, reads them back in that same order.
 */
package com.iot.delivery.frame.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailInfo implements Parcelable {
    public int oid;
    public String cell_name;
    public String order_code;
    public String receiver;
    public String phone;
    public String addr;
    public String receive_time;
    public String c_time;
    public String pay_time;
    public List<GoodsList> goods_list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.oid);
        dest.writeString(this.cell_name);
        dest.writeString(this.order_code);
        dest.writeString(this.receiver);
        dest.writeString(this.phone);
        dest.writeString(this.addr);
        dest.writeString(this.receive_time);
        dest.writeString(this.c_time);
        dest.writeString(this.pay_time);
        // writeList tags each element with its type, so GoodsList entries must be Parcelable or
        // another type that Parcel can write.
        dest.writeList(this.goods_list);
    }

    public OrderDetailInfo() {
    }

    protected OrderDetailInfo(Parcel in) {
        this.oid = in.readInt();
        this.cell_name = in.readString();
        this.order_code = in.readString();
        this.receiver = in.readString();
        this.phone = in.readString();
        this.addr = in.readString();
        this.receive_time = in.readString();
        this.c_time = in.readString();
        this.pay_time = in.readString();
        // The list is created first because readList appends into an existing list. GoodsList's
        // class loader lets Parcel find that class while unmarshalling.
        this.goods_list = new ArrayList<GoodsList>();
        in.readList(this.goods_list, GoodsList.class.getClassLoader());
    }

    public static final Creator<OrderDetailInfo> CREATOR = new Creator<OrderDetailInfo>() {
        @Override
        public OrderDetailInfo createFromParcel(Parcel source) {
            return new OrderDetailInfo(source);
        }

        @Override
        public OrderDetailInfo[] newArray(int size) {
            return new OrderDetailInfo[size];
        }
    };
}
