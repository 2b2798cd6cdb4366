/*
 * Parcelable record pairing dqCode and dq with a list of email strings, so it can travel inside
 * Intents and Bundles. writeToParcel and the Parcel constructor must keep the same order: dqCode,
 * then dq, then the list. Equality and hash use dqCode alone, so two forms with the same dqCode
 * but different emails count as one in sets and list lookups.
 */
package com.calrero.bhb.net.result.publish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EJobEmailForm implements Parcelable {
    public String dqCode;
    public String dq;
    public ArrayList<String> emails;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dqCode);
        dest.writeString(this.dq);
        dest.writeStringList(this.emails);
    }

    public EJobEmailForm() {
    }

    protected EJobEmailForm(Parcel in) {
        this.dqCode = in.readString();
        this.dq = in.readString();
        this.emails = in.createStringArrayList();
    }

    public static final Creator<EJobEmailForm> CREATOR = new Creator<EJobEmailForm>() {
        @Override
        public EJobEmailForm createFromParcel(Parcel source) {
            return new EJobEmailForm(source);
        }

        @Override
        public EJobEmailForm[] newArray(int size) {
            return new EJobEmailForm[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EJobEmailForm that = (EJobEmailForm) o;

        // A null dqCode equals only another null dqCode.
        return dqCode != null ? dqCode.equals(that.dqCode) : that.dqCode == null;

    }

    @Override
    public int hashCode() {
        // Returning 0 for null keeps hashCode consistent with equals treating two null codes as
        // equal.
        return dqCode != null ? dqCode.hashCode() : 0;
    }
}
