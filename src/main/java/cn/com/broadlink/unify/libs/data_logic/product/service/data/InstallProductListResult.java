/*
 * Holds two lists from a product listing response: product types and products. The outer class and
 * ProductType have no Parcel support, while ProductInfo does, so InstallGuideResult can carry one
 * as its productinfo. ProductInfo writes its five strings in declaration order, and both its
 * Parcel constructor and readFromParcel read them back in that order. Both lists stay null until
 * set.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstallProductListResult {

    public List<ProductType> producttype;

    public List<ProductInfo> productlist;

    public List<ProductInfo> getProductlist() {
        return productlist;
    }

    public List<ProductType> getProducttype() {
        return producttype;
    }

    public void setProductlist(List<ProductInfo> productlist) {
        this.productlist = productlist;
    }

    public void setProducttype(List<ProductType> producttype) {
        this.producttype = producttype;
    }

    /**
     * The Parcel constructor builds a new instance, while readFromParcel fills an existing one;
     * both must track writeToParcel.
     */
    public static class ProductInfo implements Parcelable {

        public String devpid;

        public String language;

        public String name;

        public String productimage;

        public String producttype;

        public String getDevpid() {
            return devpid;
        }

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }

        public String getProductimage() {
            return productimage;
        }

        public String getProducttype() {
            return producttype;
        }

        /**
         * Overwrites fields in place, in the order devpid, language, name, productimage,
         * producttype, matching writeToParcel.
         */
        public void readFromParcel(Parcel in) {
            this.devpid = in.readString();
            this.language = in.readString();
            this.name = in.readString();
            this.productimage = in.readString();
            this.producttype = in.readString();
        }

        public void setDevpid(String devpid) {
            this.devpid = devpid;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductimage(String productimage) {
            this.productimage = productimage;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All five values are strings, so a reorder that the two readers do not mirror would
            // silently swap values.
            dest.writeString(this.devpid);
            dest.writeString(this.language);
            dest.writeString(this.name);
            dest.writeString(this.productimage);
            dest.writeString(this.producttype);
        }

        public ProductInfo() {
        }

        public ProductInfo(Parcel in) {
            this.devpid = in.readString();
            this.language = in.readString();
            this.name = in.readString();
            this.productimage = in.readString();
            this.producttype = in.readString();
        }

        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel source) {
                return new ProductInfo(source);
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };
    }

    /**
     * A plain name holder with no Parcel support.
     */
    public static class ProductType {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
