/*
 * Maps one row of the ArticleCategory table through ORMLite, with ArticleCategoryDao as its DAO,
 * and can also be passed between Android components as a Parcel. Apart from the generated id,
 * producttype, name and country are plain columns. The Parcel form writes the id, the product
 * type, the name and the country in that order, and the Parcel constructor reads them back the
 * same way. Because the id goes into the Parcel too, a category that was passed this way keeps its
 * database identity and can still be updated by that id.
 */
package cn.com.broadlink.unify.libs.data_logic.life.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleCategoryDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article category (a product type) of a country's article list. producttype -1 stands for the
 * user's own articles.
 */
@DatabaseTable(tableName = "ArticleCategory", daoClass = ArticleCategoryDao.class)
public class ArticleCategory implements Parcelable {
    // The database assigns this id on insert. It is 0 until the object is saved.
    @DatabaseField(generatedId = true)
    public long id;
    /**
     * The annotations set no unique constraint, so nothing here stops two rows from having the
     * same product type and country.
     */
    @DatabaseField
    public long producttype;
    @DatabaseField
    public String name;
    @DatabaseField
    public String country;

    /**
     * ORMLite uses this no-argument constructor when it builds objects from rows it reads, so it
     * must stay.
     */
    public ArticleCategory() {
    }

    /**
     * Reads the id first, then the product type, name and country, which matches writeToParcel. A
     * category that was never saved arrives with id 0.
     */
    protected ArticleCategory(Parcel in) {
        id = in.readLong();
        producttype = in.readLong();
        name = in.readString();
        country = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProducttype() {
        return producttype;
    }

    public void setProducttype(long producttype) {
        this.producttype = producttype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(producttype);
        dest.writeString(name);
        dest.writeString(country);
    }

    public static final Creator<ArticleCategory> CREATOR = new Creator<ArticleCategory>() {
        @Override
        public ArticleCategory createFromParcel(Parcel source) {
            return new ArticleCategory(source);
        }

        @Override
        public ArticleCategory[] newArray(int size) {
            return new ArticleCategory[size];
        }
    };
}
