/*
 * A Parcelable value that describes a scene template: name, icon, colour and background resource
 * ids, a type number, and a list of ActionData entries. Each ActionData pairs one BLStdData action
 * with a list of product ids and a name. Both classes write their fields to a Parcel in a fixed
 * order and read them back in that same order in their Parcel constructors. Through their CREATOR
 * fields they can be passed as Intent extras between screens.
 */
package cn.com.broadlink.unify.app.scene.common;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import java.util.List;

/**
 * Fields are public and also have getters and setters, so they can be set either way before the
 * object is parcelled.
 */
public class SceneDescriptionInfo implements Parcelable {
    public String defaultNameId;
    public String defaultIconId;
    public int    type;
    public List<ActionData> actions;
    public String itemBg;
    public String defaultNameColor;
    public String sceneTypeIcon;

    public String getDefaultNameId() {
        return defaultNameId;
    }

    public void setDefaultNameId(final String defaultNameId) {
        this.defaultNameId = defaultNameId;
    }

    public String getDefaultIconId() {
        return defaultIconId;
    }

    public void setDefaultIconId(final String defaultIconId) {
        this.defaultIconId = defaultIconId;
    }

    public List<ActionData> getActions() {
        return actions;
    }

    public void setActions(final List<ActionData> actions) {
        this.actions = actions;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getItemBg() {
        return itemBg;
    }

    public void setItemBg(String itemBg) {
        this.itemBg = itemBg;
    }

    public String getDefaultNameColor() {
        return defaultNameColor;
    }

    public void setDefaultNameColor(String defaultNameColor) {
        this.defaultNameColor = defaultNameColor;
    }

    public String getSceneTypeIcon() {
        return sceneTypeIcon;
    }

    public void setSceneTypeIcon(String sceneTypeIcon) {
        this.sceneTypeIcon = sceneTypeIcon;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultNameId);
        dest.writeString(this.defaultIconId);
        dest.writeInt(this.type);
        // writeTypedList writes only the element contents, not their class names, so the reader
        // must supply ActionData.CREATOR. A null list is written as a length of -1 and read back
        // as null.
        dest.writeTypedList(this.actions);
        dest.writeString(itemBg);
        dest.writeString(defaultNameColor);
        dest.writeString(sceneTypeIcon);
    }

    /**
     * No-arg constructor for building an instance through the setters before it is parcelled.
     */
    public SceneDescriptionInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them: two strings, an int, the action list,
     * then three strings.
     */
    public SceneDescriptionInfo(Parcel in) {
        this.defaultNameId = in.readString();
        this.defaultIconId = in.readString();
        this.type = in.readInt();
        this.actions = in.createTypedArrayList(ActionData.CREATOR);
        this.itemBg = in.readString();
        this.defaultNameColor = in.readString();
        this.sceneTypeIcon = in.readString();
    }

    /**
     * Android uses this to rebuild the object from a Parcel, for example when it reads an Intent
     * extra; newArray supplies correctly typed arrays.
     */
    public static final Parcelable.Creator<SceneDescriptionInfo> CREATOR = new Parcelable.Creator<SceneDescriptionInfo>() {
        @Override
        public SceneDescriptionInfo createFromParcel(Parcel source) {
            return new SceneDescriptionInfo(source);
        }

        @Override
        public SceneDescriptionInfo[] newArray(int size) {
            return new SceneDescriptionInfo[size];
        }
    };

    public static class ActionData implements Parcelable {
        public BLStdData action;
        public List<String> pids;
        public String      name;

        public BLStdData getAction() {
            return action;
        }

        public void setAction(final BLStdData action) {
            this.action = action;
        }

        public List<String> getPids() {
            return pids;
        }

        public void setPids(final List<String> pids) {
            this.pids = pids;
        }

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the BLStdData class name before its contents, so the reader
            // needs a class loader that can load BLStdData; a null action is written as a null
            // marker.
            dest.writeParcelable(this.action, flags);
            // A null pid list is written as -1 and comes back as null from createStringArrayList,
            // not as an empty list.
            dest.writeStringList(this.pids);
            dest.writeString(this.name);
        }

        public ActionData() {
        }

        public ActionData(Parcel in) {
            // Passes BLStdData's class loader so the stored class name can be resolved; the
            // default loader might not find the SDK class.
            this.action = in.readParcelable(BLStdData.class.getClassLoader());
            this.pids = in.createStringArrayList();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<ActionData> CREATOR = new Parcelable.Creator<ActionData>() {
            @Override
            public ActionData createFromParcel(Parcel source) {
                return new ActionData(source);
            }

            @Override
            public ActionData[] newArray(int size) {
                return new ActionData[size];
            }
        };
    }
}
