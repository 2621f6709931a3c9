/*
 * Represents one block of an article body: text, image and video strings plus an order number. It
 * is mapped to an ORMLite table and passed between Android components as a Parcel. A Parcel is
 * read back by position, so writeToParcel and readFromParcel must keep the same field sequence.
 */
package cn.com.broadlink.unify.libs.data_logic.life.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleInfoDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 文章序列 实体类
 */
@DatabaseTable (tableName = "ArticleInfo" ,daoClass = ArticleInfoDao.class)
public class ArticleInfo implements Parcelable,Cloneable {
    // ORMLite fills this in on insert, and a new instance holds 0 until then.
    @DatabaseField (generatedId = true)
    public long id;

    @DatabaseField
    public String content;
    @DatabaseField
    public String image;
    @DatabaseField
    public String video;
    @DatabaseField
    public int order;
    @DatabaseField
    public String did;

    // The no-argument constructor lets ORMLite create instances when it reads rows.
    public ArticleInfo(){}
    // Object.clone gives a field-by-field copy, and every field is a primitive or an immutable
    // String, so the copy shares nothing mutable. Implementing Cloneable keeps this call from
    // throwing CloneNotSupportedException.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ArticleInfo(Parcel in){
        readFromParcel(in);
    }
    public String getContent() {
        return content;
    }

    public String getDid() {
        return did;
    }

    public long getId() {
        return id;
    }

    // Trims surrounding whitespace on read while the stored value stays as it was set. A null
    // image is returned as null, and " a.jpg " comes back as "a.jpg".
    public String getImage() {
        return null == image ? image : image.trim();
    }

    public int getOrder() {
        return order;
    }

    public String getVideo() {
        return video;
    }

    // Reads a long, three strings, an int and a string, the exact sequence writeToParcel writes.
    // Reordering either side shifts every later field. The method is public so an existing
    // instance can be refilled from a Parcel.
    public void readFromParcel(Parcel in){
        id = in.readLong();
        content = in.readString();
        image = in.readString();
        video = in.readString();
        order = in.readInt();
        did = in.readString();
    }
    public void setContent(String content) {
        this.content = content;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(video);
        dest.writeInt(order);
        dest.writeString(did);
    }
    // Android looks up this static field by name to rebuild instances and arrays from a Parcel.
    public static final Parcelable.Creator<ArticleInfo> CREATOR = new Parcelable.Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel in) {
            return new ArticleInfo(in);
        }

        @Override
        public ArticleInfo[] newArray(int size) {
            return new ArticleInfo[size];
        }
    };
}
