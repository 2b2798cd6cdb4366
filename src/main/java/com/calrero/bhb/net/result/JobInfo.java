/*
 * Parcelable job record that can pass a job with its ShareInfo between Android components; the
 * write method and the Parcel constructor must stay in step field by field.
 */
package com.calrero.bhb.net.result;

import android.os.Parcel;
import android.os.Parcelable;

public class JobInfo implements Parcelable{
    public long jobId;
    public String jobTitle;//职位名称
    public String dqName;//工作地点
    public String eduLevelName;//学历
    public String workYears;//工作经验
    public String salary;//月薪
    public String company;
    public String url;
    public String jobKind;
    public ShareInfo shareInfo;

    public JobInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the long, eight strings, then shareInfo, exactly as the constructor reads
        // them back.
        dest.writeLong(this.jobId);
        dest.writeString(this.jobTitle);
        dest.writeString(this.dqName);
        dest.writeString(this.eduLevelName);
        dest.writeString(this.workYears);
        dest.writeString(this.salary);
        dest.writeString(this.company);
        dest.writeString(this.url);
        dest.writeString(this.jobKind);
        // writeParcelable also records the class name or a null marker, so a null shareInfo
        // survives the round trip.
        dest.writeParcelable(this.shareInfo, flags);
    }

    protected JobInfo(Parcel in) {
        this.jobId = in.readLong();
        this.jobTitle = in.readString();
        this.dqName = in.readString();
        this.eduLevelName = in.readString();
        this.workYears = in.readString();
        this.salary = in.readString();
        this.company = in.readString();
        this.url = in.readString();
        this.jobKind = in.readString();
        // ShareInfo's class loader is passed so the nested object's class can be found and
        // rebuilt.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    /**
     * Required by Android to recreate JobInfo objects and arrays from a Parcel.
     */
    public static final Creator<JobInfo> CREATOR = new Creator<JobInfo>() {
        public JobInfo createFromParcel(Parcel source) {
            return new JobInfo(source);
        }

        public JobInfo[] newArray(int size) {
            return new JobInfo[size];
        }
    };
}
