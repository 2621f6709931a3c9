/*
 * Holds an article's summary: identifiers, title text, cover and header images, timestamps,
 * counters and state codes, each stored as a column of an ORMLite table. The same fields travel
 * between Android components through Parcelable. The constructor that takes a Parcel reads them in
 * the order writeToParcel writes them. ArticleDetailInfo extends this class and adds its own
 * fields on top of these.
 */
package cn.com.broadlink.unify.libs.data_logic.life.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleIntroduceDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 文章简介
 */
@DatabaseTable (tableName = "ArticleIntroduce",daoClass = ArticleIntroduceDao.class)
public class ArticleIntroduce implements Parcelable{

    // id = true makes this String the primary key. Unlike the generated ids in the other tables,
    // ORMLite does not assign it, so it must be set before the row is written.
    @DatabaseField (id = true)
    public String id;
    @DatabaseField
    public String did;
    /** 文章id **/
    @DatabaseField
    public String articleid;
    /** 创建者ID **/
    @DatabaseField
    public String userid;
    @DatabaseField
    public int relatedserver ;
    /** 名称 **/
    @DatabaseField
    public String name;
    /** 文章简介 **/
    @DatabaseField
    public String subtitle;
    /** 封面图片 **/
    @DatabaseField
    public String articlecover;
    /** 文章列表头像 **/
    @DatabaseField
    public String headimage;
    /** 添加时间 **/
    @DatabaseField
    public long addedtime;
    /** 文章更新时间 **/
    @DatabaseField
    public long updatetime;
    /** 数据更新时间 */
    @DatabaseField
    @Deprecated
    public long updatedat;
    /** 阅读量 **/
    @DatabaseField
    public long readnumber;
    /** 点赞量 **/
    @DatabaseField
    public long likenumber;
    /** 反对量 **/
    @DatabaseField
    public long unlikenumber;
    /** 审核状态 **/
    @DatabaseField
    public int articlestate;
    /** 状态 **/
    @DatabaseField
    public int state;
    /** 关联产品类型 **/
    @DatabaseField
    public long producttype;
    /** 所属国家 **/
    @DatabaseField
    public String country;
    /** 创建者 **/
    @DatabaseField
    public String creator;
    /** 封面展示样式 **/
    @DatabaseField
    public int coverdisplaystyle;

    // ORMLite needs a no-argument constructor to build rows, and ArticleDetailInfo's implicit
    // constructor also runs this one.
    public ArticleIntroduce() {}

    public long getAddedtime() {
        return addedtime;
    }

    public String getArticlecover() {
        return articlecover;
    }

    public String getArticleid() {
        return articleid;
    }

    public int getArticlestate() {
        return articlestate;
    }

    public String getCountry() {
        return country;
    }

    public int getCoverdisplaystyle() {
        return coverdisplaystyle;
    }

    public String getCreator() {
        return creator;
    }

    public String getDid() {
        return did;
    }

    // Trims whitespace on read while the field keeps the raw value. A null headimage passes
    // through as null, and " head.png" is returned as "head.png".
    public String getHeadimage() {
        return null == headimage ? headimage : headimage.trim();
    }

    public String getId() {
        return id;
    }

    public long getLikenumber() {
        return likenumber;
    }

    public String getName() {
        return name;
    }

    public long getProducttype() {
        return producttype;
    }

    public long getReadnumber() {
        return readnumber;
    }

    public int getRelatedserver() {
        return relatedserver;
    }

    public int getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getUnlikenumber() {
        return unlikenumber;
    }

    // Although marked deprecated, updatedat is still a column and still part of the Parcel layout.
    // Removing it means changing the table and both Parcel methods together.
    @Deprecated
    public long getUpdatedat() {
        return updatedat;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddedtime(long addedtime) {
        this.addedtime = addedtime;
    }

    public void setArticlecover(String articlecover) {
        this.articlecover = articlecover;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setArticlestate(int articlestate) {
        this.articlestate = articlestate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCoverdisplaystyle(int coverdisplaystyle) {
        this.coverdisplaystyle = coverdisplaystyle;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikenumber(long likenumber) {
        this.likenumber = likenumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProducttype(long producttype) {
        this.producttype = producttype;
    }

    public void setReadnumber(long readnumber) {
        this.readnumber = readnumber;
    }

    public void setRelatedserver(int relatedserver) {
        this.relatedserver = relatedserver;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUnlikenumber(long unlikenumber) {
        this.unlikenumber = unlikenumber;
    }

    @Deprecated
    public void setUpdatedat(long updatedat) {
        this.updatedat = updatedat;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    // Reads all 21 fields in exactly the order writeToParcel writes them. That order is four
    // identifier strings, an int for relatedserver, four strings, six longs, two ints, a long, two
    // strings and a final int. A field added to one side but not the other shifts every later
    // read.
    public ArticleIntroduce(Parcel in) {
        id = in.readString();
        did = in.readString();
        articleid = in.readString();
        userid = in.readString();
        relatedserver = in.readInt();
        name = in.readString();
        subtitle = in.readString();
        articlecover = in.readString();
        headimage = in.readString();
        addedtime = in.readLong();
        updatetime = in.readLong();
        updatedat = in.readLong();
        readnumber = in.readLong();
        likenumber = in.readLong();
        unlikenumber = in.readLong();
        articlestate = in.readInt();
        state = in.readInt();
        producttype = in.readLong();
        country = in.readString();
        creator = in.readString();
        coverdisplaystyle = in.readInt();
    }

    // Returns 0 because no field is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // ArticleDetailInfo inherits this method unchanged, so its view, content and products values
    // are not written into the Parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(did);
        dest.writeString(articleid);
        dest.writeString(userid);
        dest.writeInt(relatedserver);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(articlecover);
        dest.writeString(headimage);
        dest.writeLong(addedtime);
        dest.writeLong(updatetime);
        dest.writeLong(updatedat);
        dest.writeLong(readnumber);
        dest.writeLong(likenumber);
        dest.writeLong(unlikenumber);
        dest.writeInt(articlestate);
        dest.writeInt(state);
        dest.writeLong(producttype);
        dest.writeString(country);
        dest.writeString(creator);
        dest.writeInt(coverdisplaystyle);
    }

    // Always builds a plain ArticleIntroduce. A parceled ArticleDetailInfo therefore comes back as
    // this base type, holding only the fields listed here.
    public static final Creator<ArticleIntroduce> CREATOR = new Creator<ArticleIntroduce>() {
        @Override
        public ArticleIntroduce createFromParcel(Parcel in) {
            return new ArticleIntroduce(in);
        }

        @Override
        public ArticleIntroduce[] newArray(int size) {
            return new ArticleIntroduce[size];
        }
    };
}
