/*
 * Entity for one row of the ProductSupportScore table, keyed by pid. A row's presence marks a
 * product that supports scoring, and the row also carries a country and a link. It can be passed
 * through an Android Parcel, where writing and reading must keep the order pid, country,
 * productlink.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.product.db.dao.ProductSupportScoreDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ProductSupportScoreDao.class, tableName = "ProductSupportScore")
public class ProductSupportScore implements Parcelable {
    /**
     * Primary key: isSupported and createOrUpdate look rows up by it.
     */
    @DatabaseField(id = true)
    public String pid;                    //产品PID
    @DatabaseField
    public String country;                 //Amazon对应国家
    @DatabaseField
    public String productlink;                 //跳转到Amazon购买该产品的地址
    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public ProductSupportScore(){
        super();
    }

    public String getCountry() {
        return country;
    }

    public String getPid() {
        return pid;
    }

    public String getProductlink() {
        return productlink;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductlink(String productlink) {
        this.productlink = productlink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match ProductSupportScore(Parcel); a mismatch shifts every later string
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pid);
        out.writeString(country);
        out.writeString(productlink);
    }

    /**
     * Used by the Parcelable mechanism to recreate instances and arrays.
     */
    public static final Parcelable.Creator<ProductSupportScore> CREATOR = new Parcelable.Creator<ProductSupportScore>() {
        @Override
        public ProductSupportScore createFromParcel(Parcel in) {
            return new ProductSupportScore(in);
        }

        @Override
        public ProductSupportScore[] newArray(int size) {
            return new ProductSupportScore[size];
        }
    };

    /**
     * Reads back in writeToParcel's order: pid, country, productlink.
     */
    public ProductSupportScore(Parcel in) {
        pid = in.readString();
        country = in.readString();
        productlink = in.readString();
    }
}
