/*
 * Holds one content item of an install step: text, image, video and an int videotype.
 * writeToParcel writes text, image, video, then videotype, which is not the declaration order. The
 * Parcel constructor reads in that same order. InstallGuideContentInfo rebuilds lists of these
 * through CREATOR.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallGuideStepContent implements Parcelable {

    public String image;

    public String text;

    public String video;

    public int videotype;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are read back purely by position, so reordering them here without the
        // constructor would swap text, image and video silently.
        dest.writeString(this.text);
        dest.writeString(this.image);
        dest.writeString(this.video);
        // Written last as an int, so it must also be read last, with readInt.
        dest.writeInt(this.videotype);
    }

    public InstallGuideStepContent() {
    }

    /**
     * Mirrors writeToParcel step for step; an unset videotype round-trips as 0.
     */
    public InstallGuideStepContent(Parcel in) {
        this.text = in.readString();
        this.image = in.readString();
        this.video = in.readString();
        this.videotype = in.readInt();
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getVideo() {
        return video;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public static final Creator<InstallGuideStepContent> CREATOR = new Creator<InstallGuideStepContent>() {
        @Override
        public InstallGuideStepContent createFromParcel(Parcel source) {
            return new InstallGuideStepContent(source);
        }

        @Override
        public InstallGuideStepContent[] newArray(int size) {
            return new InstallGuideStepContent[size];
        }
    };
}
