/*
 * Parcelable holder of email fields tied to a resume id, so the whole set can be passed between
 * Android components in one object.
 */
package com.calrero.bhb.net.result;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailInfo implements Parcelable {

    public String resId;
    public String mailAddrs;
    public String mailTitle;
    public String mailContent;
    public String mailSignName;//邮件签名

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read strings in this exact order; a new field has to be
        // added at the same place in both.
        dest.writeString(this.resId);
        dest.writeString(this.mailAddrs);
        dest.writeString(this.mailTitle);
        dest.writeString(this.mailContent);
        dest.writeString(this.mailSignName);
    }

    public EmailInfo() {
    }

    protected EmailInfo(Parcel in) {
        this.resId = in.readString();
        this.mailAddrs = in.readString();
        this.mailTitle = in.readString();
        this.mailContent = in.readString();
        this.mailSignName = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<EmailInfo> CREATOR = new Parcelable.Creator<EmailInfo>() {
        public EmailInfo createFromParcel(Parcel source) {
            return new EmailInfo(source);
        }

        public EmailInfo[] newArray(int size) {
            return new EmailInfo[size];
        }
    };
}
