/*
 * Describes one product linked to an article: model, device type, an overseas flag, image,
 * description, link and country. It is stored as an ORMLite row with a generated id and passed
 * between Android components as a Parcel. The Parcel constructor reads the nine fields in the
 * order writeToParcel writes them, so the two must change together.
 */
package cn.com.broadlink.unify.libs.data_logic.life.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleProductInfoDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 关联产品
 */
@DatabaseTable (tableName = "ArticleProductInfo",daoClass = ArticleProductInfoDao.class)
public class ArticleProductInfo implements Parcelable{
    // Generated by ORMLite on insert, and 0 until the row is created.
    @DatabaseField (generatedId = true)
    public long id;
    @DatabaseField
    public String productmodel;
    @DatabaseField
    public long devtype;
    // writeToParcel stores this flag as a byte, 1 for true and 0 for false. The Parcel constructor
    // treats any nonzero byte as true.
    @DatabaseField
    public boolean overseaornot;
    @DatabaseField
    public String productimage;
    @DatabaseField
    public String productdescription;
    @DatabaseField
    public String productlink;
    @DatabaseField
    public String country;
    @DatabaseField
    public String did;

    // The no-argument constructor lets ORMLite instantiate rows.
    public ArticleProductInfo() {}

    public String getCountry() {
        return country;
    }

    public long getDevtype() {
        return devtype;
    }

    public String getDid() {
        return did;
    }

    public long getId() {
        return id;
    }

    public String getProductdescription() {
        return productdescription;
    }

    // Trims surrounding whitespace on read while the field keeps the raw value. Null stays null,
    // and " p.png " returns "p.png".
    public String getProductimage() {
        return null == productimage ? productimage : productimage.trim();
    }

    public String getProductlink() {
        return productlink;
    }

    public String getProductmodel() {
        return productmodel;
    }

    public boolean isOverseaornot() {
        return overseaornot;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevtype(long devtype) {
        this.devtype = devtype;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOverseaornot(boolean overseaornot) {
        this.overseaornot = overseaornot;
    }

    public void setProductdescription(String productdescription) {
        this.productdescription = productdescription;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public void setProductlink(String productlink) {
        this.productlink = productlink;
    }

    public void setProductmodel(String productmodel) {
        this.productmodel = productmodel;
    }

    // Reads a long id, the model string, a long devtype and the byte flag, then five strings. This
    // mirrors writeToParcel field for field.
    public ArticleProductInfo(Parcel in) {
        id = in.readLong();
        productmodel = in.readString();
        devtype = in.readLong();
        overseaornot = in.readByte() != 0;
        productimage = in.readString();
        productdescription = in.readString();
        productlink = in.readString();
        country = in.readString();
        did = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(productmodel);
        dest.writeLong(devtype);
        // Writes the flag as 1 or 0 so the constructor's nonzero test restores the same boolean
        // value.
        dest.writeByte((byte) (overseaornot ? 1 : 0));
        dest.writeString(productimage);
        dest.writeString(productdescription);
        dest.writeString(productlink);
        dest.writeString(country);
        dest.writeString(did);
    }

    // Android finds this static field by name to recreate objects and arrays from a Parcel.
    public static final Creator<ArticleProductInfo> CREATOR = new Creator<ArticleProductInfo>() {
        @Override
        public ArticleProductInfo createFromParcel(Parcel in) {
            return new ArticleProductInfo(in);
        }

        @Override
        public ArticleProductInfo[] newArray(int size) {
            return new ArticleProductInfo[size];
        }
    };
}
