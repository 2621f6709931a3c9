/*
 * Describes a purchasable item mapped from JSON by fastjson, where @JSONField maps keys such as
 * productmodel and devtype onto differently named fields. country has no annotation, so it is
 * matched by its own name. Instances can be cloned, parceled and sorted by type. The Parcel
 * constructor and readFromParcel read the six fields in the same order writeToParcel writes them,
 * so all three must change together.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品信息对象
 */
public class CommodityInfo implements Cloneable, Parcelable, Comparable<CommodityInfo> {
    public static final String COUNTRY_SPLIT_CHAR = "|";
    /**
     * 产品型号
     */
    @JSONField(name = "productmodel")
    public String productModel;
    /**
     * 设备类型
     */
    @JSONField(name = "devtype")
    public int    type;
    /**
     * 图片地址
     */
    @JSONField(name = "productimage")
    public String image;
    /**
     * 简介
     */
    @JSONField(name = "productdescription")
    public String description;
    /**
     * 购买连接
     */
    @JSONField(name = "commoditylinkage")
    public String buyLink;
    /**
     * 可在哪些国家购买
     */
    public String country;

    public String getBuyLink() {
        return buyLink;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getProductModel() {
        return productModel;
    }

    public int getType() {
        return type;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(CommodityInfo o) {
        // Sorts ascending by type, so types 3, 1, 2 end up as 1, 2, 3. Integer.compare avoids the
        // overflow that subtracting, for example, -2 from Integer.MAX_VALUE would cause. A null
        // argument throws NullPointerException.
        return Integer.compare(this.getType(), o.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productModel);
        dest.writeInt(this.type);
        dest.writeString(this.image);
        dest.writeString(this.description);
        dest.writeString(this.buyLink);
        dest.writeString(this.country);
    }

    public CommodityInfo() {
    }

    public CommodityInfo(Parcel in) {
        this.productModel = in.readString();
        this.type = in.readInt();
        this.image = in.readString();
        this.description = in.readString();
        this.buyLink = in.readString();
        this.country = in.readString();
    }

    public static final Creator<CommodityInfo> CREATOR = new Creator<CommodityInfo>() {
        @Override
        public CommodityInfo createFromParcel(Parcel source) {
            return new CommodityInfo(source);
        }

        @Override
        public CommodityInfo[] newArray(int size) {
            return new CommodityInfo[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy. All fields are ints or Strings, so the
        // copy shares only immutable strings.
        return super.clone();
    }

    /**
     * Overwrites this instance in place, using the same order as writeToParcel and the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        this.productModel = in.readString();
        this.type = in.readInt();
        this.image = in.readString();
        this.description = in.readString();
        this.buyLink = in.readString();
        this.country = in.readString();
    }
}
