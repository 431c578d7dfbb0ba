/*
 * Holds one failed order's detail and makes it Parcelable. writeToParcel flattens the ten fields,
 * and the protected constructor, reached through CREATOR, reads them back. Both methods must keep
 * the same field order and types: ints for oid, order_type and fail_type, and strings for the
 * rest.
 */
package com.iot.delivery.frame.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FailureDetailInfo implements Parcelable {
    public int oid;
    public String cell_name;
    public String order_code;
    public int order_type;
    public String receiver;
    public String phone;
    public String addr;
    public String receive_time;
    public int fail_type;
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor; a mismatch shifts every later value.
        dest.writeInt(this.oid);
        dest.writeString(this.cell_name);
        dest.writeString(this.order_code);
        dest.writeInt(this.order_type);
        dest.writeString(this.receiver);
        dest.writeString(this.phone);
        dest.writeString(this.addr);
        dest.writeString(this.receive_time);
        dest.writeInt(this.fail_type);
        dest.writeString(this.remark);
    }

    public FailureDetailInfo() {
    }

    /**
     * A null string field comes back as null, since writeString and readString carry null.
     */
    protected FailureDetailInfo(Parcel in) {
        this.oid = in.readInt();
        this.cell_name = in.readString();
        this.order_code = in.readString();
        this.order_type = in.readInt();
        this.receiver = in.readString();
        this.phone = in.readString();
        this.addr = in.readString();
        this.receive_time = in.readString();
        this.fail_type = in.readInt();
        this.remark = in.readString();
    }

    public static final Creator<FailureDetailInfo> CREATOR = new Creator<FailureDetailInfo>() {
        @Override
        public FailureDetailInfo createFromParcel(Parcel source) {
            return new FailureDetailInfo(source);
        }

        @Override
        public FailureDetailInfo[] newArray(int size) {
            return new FailureDetailInfo[size];
        }
    };
}
