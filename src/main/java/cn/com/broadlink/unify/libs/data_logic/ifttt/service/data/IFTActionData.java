package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * One action of a linkage. type names the action kind (IFTTTConstants.ActionTypes: devControl,
 * sceneControl, notify, timeDelay) and data holds the kind's own fields as JSON text
 * (IFTActionDataDevice, IFTActionDataScene, IFTNoticationActionData, IFTActionDataDelayTime).
 * delay is the wait in seconds before this action; it travels to the server as a timeDelay action
 * in front of it.
 */
public class IFTActionData<T> implements Parcelable {

    public String type;
    public String data;
    public int delay;

    public IFTActionData() {
    }

    protected IFTActionData(Parcel in) {
        type = in.readString();
        data = in.readString();
        delay = in.readInt();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** The data parsed as the kind's class; null when there is no data. */
    public T dataInfo(Class<T> clazz) {
        if (data == null || clazz == null) {
            return null;
        }
        return JSON.parseObject(data, clazz);
    }

    /** Stores the kind's fields as the data JSON. */
    public void setDataInfo(T dataInfo) {
        this.data = dataInfo == null ? null : JSON.toJSONString(dataInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(data);
        dest.writeInt(delay);
    }

    public static final Creator<IFTActionData> CREATOR = new Creator<IFTActionData>() {
        @Override
        public IFTActionData createFromParcel(Parcel source) {
            return new IFTActionData(source);
        }

        @Override
        public IFTActionData[] newArray(int size) {
            return new IFTActionData[size];
        }
    };
}
