/*
 * Bundles an install guide response: a nested ProductInfo, pre-prompt image, title and text, a
 * list of CommodityInfo and a list of InstallGuideContentInfo. writeToParcel writes the
 * ProductInfo with writeParcelable, then the three strings, then both lists as typed lists. The
 * Parcel constructor and readFromParcel read in that exact order. The lists have no initial value,
 * so they stay null until set or read.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取安装指导信息应答
 */
public class InstallGuideResult implements Parcelable {

    public List<CommodityInfo> commodities;

    public List<InstallGuideContentInfo> contents;

    public String prepromptimage;

    public String preprompttext;

    public String preprompttitle;

    public InstallProductListResult.ProductInfo productinfo;

    public List<CommodityInfo> getCommodities() {
        return commodities;
    }

    public List<InstallGuideContentInfo> getContents() {
        return contents;
    }

    public String getPrepromptimage() {
        return prepromptimage;
    }

    public String getPreprompttext() {
        return preprompttext;
    }

    public String getPreprompttitle() {
        return preprompttitle;
    }

    public InstallProductListResult.ProductInfo getProductinfo() {
        return productinfo;
    }

    public void readFromParcel(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored and uses ProductInfo's
        // class loader to find its CREATOR; a null written there comes back as null.
        this.productinfo = in.readParcelable(InstallProductListResult.ProductInfo.class.getClassLoader());
        // The strings come in the order image, title, text, which differs from the declaration
        // order; this follows writeToParcel.
        this.prepromptimage = in.readString();
        this.preprompttitle = in.readString();
        this.preprompttext = in.readString();
        this.commodities = in.createTypedArrayList(CommodityInfo.CREATOR);
        this.contents = in.createTypedArrayList(cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideContentInfo.CREATOR);
    }

    public void setCommodities(List<CommodityInfo> commodities) {
        this.commodities = commodities;
    }

    public void setContents(List<InstallGuideContentInfo> contents) {
        this.contents = contents;
    }

    public void setPrepromptimage(String prepromptimage) {
        this.prepromptimage = prepromptimage;
    }

    public void setPreprompttext(String preprompttext) {
        this.preprompttext = preprompttext;
    }

    public void setPreprompttitle(String preprompttitle) {
        this.preprompttitle = preprompttitle;
    }

    public void setProductinfo(InstallProductListResult.ProductInfo productinfo) {
        this.productinfo = productinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because both read paths start with readParcelable.
        dest.writeParcelable(this.productinfo, flags);
        dest.writeString(this.prepromptimage);
        dest.writeString(this.preprompttitle);
        dest.writeString(this.preprompttext);
        // Commodities are written before contents; swapping these would feed CommodityInfo bytes
        // to the InstallGuideContentInfo creator.
        dest.writeTypedList(this.commodities);
        dest.writeTypedList(this.contents);
    }

    public InstallGuideResult() {
    }

    public InstallGuideResult(Parcel in) {
        this.productinfo = in.readParcelable(InstallProductListResult.ProductInfo.class.getClassLoader());
        this.prepromptimage = in.readString();
        this.preprompttitle = in.readString();
        this.preprompttext = in.readString();
        this.commodities = in.createTypedArrayList(CommodityInfo.CREATOR);
        this.contents = in.createTypedArrayList(cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideContentInfo.CREATOR);
    }

    public static final Creator<InstallGuideResult> CREATOR = new Creator<InstallGuideResult>() {
        @Override
        public InstallGuideResult createFromParcel(Parcel source) {
            return new InstallGuideResult(source);
        }

        @Override
        public InstallGuideResult[] newArray(int size) {
            return new InstallGuideResult[size];
        }
    };
}
