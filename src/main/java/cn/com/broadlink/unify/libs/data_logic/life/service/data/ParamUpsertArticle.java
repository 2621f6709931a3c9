/*
 * Editable article that is sent to the upsert endpoint and can pass between Android components as
 * a Parcelable. A new instance starts with an empty articleid, state 1 and an empty content list.
 * writeToParcel, the Parcel constructor and readFromParcel must handle the same fields in the same
 * order, because a Parcel stores values by position and has no field names.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.life.annotation.ArticleStyle;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

public class ParamUpsertArticle implements Parcelable {

    public String articleid = "";
    public String name;  // 标题
    public String subtitle;  // 副标题
    public String headimage;
    public String devtype;
    public String country; // 国家
    /**
     * The no-arg constructor leaves this at 1; both Parcel paths overwrite it with the stored
     * value.
     */
    public int    state = 1;  // 状态
    /**
     * Starts as a new empty list; setContent replaces it with whatever list it is given.
     */
    public List<ArticleInfo> content = new ArrayList<>();
    @ArticleStyle
    public int coverdisplaystyle;
    public String userid; // 创建文章的用户ID
    public String creator; //创建者
    public int    producttype;

    public String getArticleid() {
        return articleid;
    }

    public List<ArticleInfo> getContent() {
        return content;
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

    public String getDevtype() {
        return devtype;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getName() {
        return name;
    }

    public int getProducttype() {
        return producttype;
    }

    public int getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Refills an existing instance in writeToParcel's order: six strings, coverdisplaystyle,
     * userid, creator, producttype, state and then content. Despite its name, the parameter is the
     * source Parcel.
     */
    public void readFromParcel(Parcel dest) {
        this.articleid = dest.readString();
        this.name = dest.readString();
        this.subtitle = dest.readString();
        this.headimage = dest.readString();
        this.devtype = dest.readString();
        this.country = dest.readString();
        this.coverdisplaystyle = dest.readInt();
        this.userid = dest.readString();
        this.creator = dest.readString();
        this.producttype = dest.readInt();
        this.state = dest.readInt();
        // readList appends to the list it is given, so a new list is needed here; otherwise the
        // old items would stay ahead of the items just read.
        this.content = new ArrayList<>();
        dest.readList(this.content, ArticleInfo.class.getClassLoader());
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setContent(List<ArticleInfo> content) {
        this.content = content;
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

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProducttype(int producttype) {
        this.producttype = producttype;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleid);
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        dest.writeString(this.headimage);
        dest.writeString(this.devtype);
        dest.writeString(this.country);
        dest.writeInt(this.coverdisplaystyle);
        dest.writeString(this.userid);
        dest.writeString(this.creator);
        dest.writeInt(this.producttype);
        dest.writeInt(this.state);
        // writeList writes each element through the Parcel's generic value writer, so every
        // ArticleInfo must be a type a Parcel can write.
        dest.writeList(this.content);
    }

    /**
     * Keeps the field defaults: an empty articleid, state 1 and an empty content list.
     */
    public ParamUpsertArticle() {
    }

    /**
     * Uses the same read sequence as readFromParcel; both must change together with writeToParcel.
     */
    public ParamUpsertArticle(Parcel in) {
        this.articleid = in.readString();
        this.name = in.readString();
        this.subtitle = in.readString();
        this.headimage = in.readString();
        this.devtype = in.readString();
        this.country = in.readString();
        this.coverdisplaystyle = in.readInt();
        this.userid = in.readString();
        this.creator = in.readString();
        this.producttype = in.readInt();
        this.state = in.readInt();
        this.content = new ArrayList<>();

        // ArticleInfo's class loader is passed so that the list elements can be rebuilt as that
        // type.
        in.readList(this.content, ArticleInfo.class.getClassLoader());
    }

    /**
     * Required by Parcelable: Android uses it to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<ParamUpsertArticle> CREATOR = new Creator<ParamUpsertArticle>() {
        @Override
        public ParamUpsertArticle createFromParcel(Parcel source) {
            return new ParamUpsertArticle(source);
        }

        @Override
        public ParamUpsertArticle[] newArray(int size) {
            return new ParamUpsertArticle[size];
        }
    };

}
