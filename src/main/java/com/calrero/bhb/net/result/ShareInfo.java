/*
 * Parcelable holder for a page's share title, text, link and image. writeToParcel writes the four
 * strings in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.calrero.bhb.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page shares: its title, text, link and image.
 */
public class ShareInfo implements Parcelable {

    public String title;
    public String content;
    public String url;
    public String image;

    public ShareInfo() {
    }

    /**
     * Must read the fields in the order writeToParcel writes them. Changing the order on one side
     * only would swap the values.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the Creator through this public static CREATOR field when it rebuilds a
     * ShareInfo from a Parcel.
     */
    public static final Creator<ShareInfo> CREATOR = new ShareInfoCreator();

    private static class ShareInfoCreator implements Creator<ShareInfo> {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    }
}
