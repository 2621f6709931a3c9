/*
 * Carries the state of one scene run between components as a Parcel. The four strings go first and
 * the detail list goes last, with each detail written and rebuilt through SceneExecuteDetailInfo's
 * own Parcelable code.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one scene run: the scene, its overall result, when it ran and each command's
 * detail.
 */
public class SceneExecuteTaskInfo implements Parcelable {
    public String sceneid;
    public String taskid;
    public String result;
    public String tasktime;
    /**
     * Starts empty so that a new object returns a list from getDetail. setDetail, or a parcel that
     * holds a null list, can still leave it null.
     */
    public List<SceneExecuteDetailInfo> detail = new ArrayList<>();

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public List<SceneExecuteDetailInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<SceneExecuteDetailInfo> detail) {
        this.detail = detail;
    }

    public SceneExecuteTaskInfo() {
    }

    protected SceneExecuteTaskInfo(Parcel in) {
        sceneid = in.readString();
        taskid = in.readString();
        result = in.readString();
        tasktime = in.readString();
        // createTypedArrayList builds each entry with SceneExecuteDetailInfo.CREATOR. It returns
        // null when writeTypedList was given null, so a null detail list crosses the parcel as
        // null.
        detail = in.createTypedArrayList(SceneExecuteDetailInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneid);
        dest.writeString(taskid);
        dest.writeString(result);
        dest.writeString(tasktime);
        // Must stay the last write, to match the read order in the Parcel constructor.
        dest.writeTypedList(detail);
    }

    public static final Creator<SceneExecuteTaskInfo> CREATOR = new Creator<SceneExecuteTaskInfo>() {
        @Override
        public SceneExecuteTaskInfo createFromParcel(Parcel in) {
            return new SceneExecuteTaskInfo(in);
        }

        @Override
        public SceneExecuteTaskInfo[] newArray(int size) {
            return new SceneExecuteTaskInfo[size];
        }
    };

}
