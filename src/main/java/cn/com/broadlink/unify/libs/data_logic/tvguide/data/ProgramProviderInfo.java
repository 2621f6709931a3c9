/*
 * Program provider entry, mapped from the JSON keys providerid and provider and Parcelable for
 * passing between Android components. The parcel layout is providerId as an int followed by
 * providerName as a string. writeToParcel, the Parcel constructor and readFromParcel must all keep
 * that order, or the id and name will be read from the wrong slots.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ProgramProviderInfo implements Parcelable {
    @JSONField(name = "providerid")
    public int    providerId;

    @JSONField(name = "provider")
    public String providerName;

    public int getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.providerId);
        dest.writeString(this.providerName);
    }

    /**
     * Overwrites both fields of an existing instance, reading them in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.providerId = source.readInt();
        this.providerName = source.readString();
    }

    public ProgramProviderInfo() {
    }

    public ProgramProviderInfo(Parcel in) {
        this.providerId = in.readInt();
        this.providerName = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<ProgramProviderInfo> CREATOR = new Parcelable.Creator<ProgramProviderInfo>() {
        @Override
        public ProgramProviderInfo createFromParcel(Parcel source) {
            return new ProgramProviderInfo(source);
        }

        @Override
        public ProgramProviderInfo[] newArray(int size) {
            return new ProgramProviderInfo[size];
        }
    };
}
