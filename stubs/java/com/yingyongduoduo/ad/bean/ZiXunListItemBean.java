// Stand-in for the config SDK's news page entry (the SDK is not served by any registry).
package com.yingyongduoduo.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZiXunListItemBean implements Parcelable {
    private String title;
    private String url;

    public ZiXunListItemBean() {
    }

    public ZiXunListItemBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<ZiXunListItemBean> CREATOR = new Creator<ZiXunListItemBean>() {
        @Override
        public ZiXunListItemBean createFromParcel(Parcel in) {
            return new ZiXunListItemBean(in.readString(), in.readString());
        }

        @Override
        public ZiXunListItemBean[] newArray(int size) {
            return new ZiXunListItemBean[size];
        }
    };
}
