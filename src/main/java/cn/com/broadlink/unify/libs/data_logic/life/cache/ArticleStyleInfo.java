/*
 * Parcelable holder of an article's cover settings: display style, main title, subtitle and cover
 * image. ArticleEditChecker fills it from the edited article and writes it back, and the
 * Parcelable form lets instances be passed through Android Parcels.
 */
package cn.com.broadlink.unify.libs.data_logic.life.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.life.annotation.ArticleStyle;

public class ArticleStyleInfo implements Parcelable {

    @ArticleStyle
    public int coverDisplayStyle;
    public String mainTitle;
    public String subtitle;
    public String articleCover;


    public static final Creator<ArticleStyleInfo> CREATOR = new Creator<ArticleStyleInfo>() {
        @Override
        public ArticleStyleInfo createFromParcel(Parcel in) {
            return new ArticleStyleInfo(in);
        }

        @Override
        public ArticleStyleInfo[] newArray(int size) {
            return new ArticleStyleInfo[size];
        }
    };

    public ArticleStyleInfo() {

    }

    public int getCoverDisplayStyle() {
        return coverDisplayStyle;
    }

    public String getArticleCover() {
        return articleCover;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCoverDisplayStyle(int coverDisplayStyle) {
        this.coverDisplayStyle = coverDisplayStyle;
    }

    public void setArticleCover(String articleCover) {
        this.articleCover = articleCover;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Same rule as the cover part of ArticleEditChecker.isComplete: style nonzero, title and cover
     * non-empty; the subtitle is optional.
     */
    public boolean isComplete() {
        return coverDisplayStyle != 0
                && !TextUtils.isEmpty(mainTitle)
                && !TextUtils.isEmpty(articleCover);

    }


    /**
     * Reads fields in the exact order writeToParcel writes them: the int, then title, subtitle,
     * cover; changing one order without the other mixes up the fields.
     */
    public ArticleStyleInfo(Parcel in) {
        coverDisplayStyle = in.readInt();
        mainTitle = in.readString();
        subtitle = in.readString();
        articleCover = in.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coverDisplayStyle);
        dest.writeString(mainTitle);
        dest.writeString(subtitle);
        dest.writeString(articleCover);
    }

    /**
     * Repeats the constructor's reads to refill an existing instance, in the same order.
     */
    public void readFromParcel(Parcel source) {
        coverDisplayStyle = source.readInt();
        mainTitle = source.readString();
        subtitle = source.readString();
        articleCover = source.readString();
    }
}
