/*
 * Carries one deliverer's id and three strings, and flattens them into an Android Parcel and back
 * so the object can travel in Intents or Bundles. The writer and the Parcel constructor use the
 * same fixed order: id, code, avatar, phone.
 */
package com.iot.delivery.frame.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliverInfo implements Parcelable {
    public int deliver_id;
    public String code;
    public String avatar;
    public String phone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so any change to this order must be made in the Parcel
        // constructor too.
        dest.writeInt(this.deliver_id);
        dest.writeString(this.code);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
    }

    public DeliverInfo() {
    }

    protected DeliverInfo(Parcel in) {
        this.deliver_id = in.readInt();
        this.code = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
    }

    public static final Creator<DeliverInfo> CREATOR = new Creator<DeliverInfo>() {
        @Override
        public DeliverInfo createFromParcel(Parcel source) {
            return new DeliverInfo(source);
        }

        @Override
        public DeliverInfo[] newArray(int size) {
            return new DeliverInfo[size];
        }
    };
}
