/*
 * Entity for one product score row in the ProductScore table, keyed by pid, which can also travel
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the same four
 * fields in the same order: pid, country, score, op. ProductScoreDao is the DAO class declared for
 * this table.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.product.db.dao.ProductScoreDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ProductScoreDao.class, tableName = "ProductScore")
public class ProductScore implements Parcelable {
    /**
     * Primary key: createOrUpdate and queryForId match rows on it.
     */
    @DatabaseField(id = true)
    public String pid;                    //产品PID
    @DatabaseField
    public String country;                 //智能产品对应国家
    @DatabaseField
    public int score;                 //分数
    @DatabaseField
    public int op;
    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public ProductScore(){
        super();
    }

    public String getCountry() {
        return country;
    }

    public int getOp() {
        return op;
    }

    public String getPid() {
        return pid;
    }

    public int getScore() {
        return score;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the contract with ProductScore(Parcel). A new field must be written and
     * read at the same position in both, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pid);
        out.writeString(country);
        out.writeInt(score);
        out.writeInt(op);
    }

    /**
     * Used by the Parcelable mechanism to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<ProductScore> CREATOR = new Parcelable.Creator<ProductScore>() {
        @Override
        public ProductScore createFromParcel(Parcel in) {
            return new ProductScore(in);
        }

        @Override
        public ProductScore[] newArray(int size) {
            return new ProductScore[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public ProductScore(Parcel in) {
        pid = in.readString();
        country = in.readString();
        score = in.readInt();
        op = in.readInt();
    }
}
