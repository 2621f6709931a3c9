/*
 * Holds one install guide step: a step label and a list of InstallGuideStepContent items.
 * Parceling writes the label, then the items as a typed list. The Parcel constructor reads them
 * back in that order and rebuilds the items through InstallGuideStepContent.CREATOR.
 * InstallGuideResult carries these steps in its contents list.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InstallGuideContentInfo implements Parcelable {

    public String step;

    /**
     * Starts empty; setStepcontent or the Parcel constructor may leave it null.
     */
    public List<InstallGuideStepContent> stepcontent = new ArrayList<>();

    public String getStep() {
        return step;
    }

    public List<InstallGuideStepContent> getStepcontent() {
        return stepcontent;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setStepcontent(List<InstallGuideStepContent> stepcontent) {
        this.stepcontent = stepcontent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.step);
        // Each item is written through its own writeToParcel, with a -1 length when the list is
        // null.
        dest.writeTypedList(this.stepcontent);
    }

    public InstallGuideContentInfo() {
    }

    public InstallGuideContentInfo(Parcel in) {
        this.step = in.readString();
        this.stepcontent = in.createTypedArrayList(cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideStepContent.CREATOR);
    }

    public static final Creator<InstallGuideContentInfo> CREATOR = new Creator<InstallGuideContentInfo>() {
        @Override
        public InstallGuideContentInfo createFromParcel(Parcel source) {
            return new InstallGuideContentInfo(source);
        }

        @Override
        public InstallGuideContentInfo[] newArray(int size) {
            return new InstallGuideContentInfo[size];
        }
    };
}
