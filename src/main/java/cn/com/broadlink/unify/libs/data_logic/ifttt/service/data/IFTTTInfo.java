/*
 * A linkage rule as sent to and received from the rule service. Plain fields sit beside two JSON
 * text fields, characteristicinfo and extend. The helper methods parse these into
 * IFTCharacteristicInfo and IFTTTExtendInfo on demand and serialize them back. The class
 * implements Parcelable with a fixed field order, and clone copies the actions list so that list
 * edits on a copy stay separate.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IFTTTInfo implements Parcelable, Cloneable {
    /**
     * A rule made with the no-argument constructor starts with enable 1, ruletype 1, source "APP"
     * and linkageversion 2. The Parcel constructor overwrites all of these.
     */
    public int          enable      = 1;
    public String       familyid;
    public String       ruleid;
    public String       rulename;
    public int          ruletype    = 1;
    public String       source      = "APP";
    public int          linkageversion = 2;
    public String       relatedDid;
    /**
     * 设备和场景联动组成的json数据
     */
    public String       characteristicinfo;
    /**
     * JSON text of an IFTTTExtendInfo. Read it through extendInfo and write it through
     * setExtendInfo.
     */
    public String       extend;
    public List<IFTActionData> actions     = new ArrayList<>();
    public String       createtime;
    public String       locationinfo;

    /**
     * Parses characteristicinfo on every call, so each call returns a new object. Edits to that
     * object reach this rule only through setCharacteristicData. Nothing catches fastjson errors
     * here, so malformed text throws to the caller.
     */
    public IFTCharacteristicInfo characteristicData() {
        return JSON.parseObject(getCharacteristicinfo(), IFTCharacteristicInfo.class);
    }

    /**
     * Expects text in the form yyyy-MM-dd HH:mm:ss, read in the device's default time zone. Empty
     * or unparsable text falls back to the current time, and a parse failure only prints a stack
     * trace. A new formatter is built per call because SimpleDateFormat is not thread-safe.
     */
    public Date createDate() {
        if (!TextUtils.isEmpty(getCreatetime())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return sdf.parse(getCreatetime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    /**
     * Any parse exception is swallowed. Empty text and errors both yield a new, all-default
     * IFTTTExtendInfo.
     */
    public IFTTTExtendInfo extendInfo() {
        try {
            if (!TextUtils.isEmpty(getExtend())) {
                return JSON.parseObject(getExtend(), IFTTTExtendInfo.class);
            }
        } catch (Exception e) {}
        return new IFTTTExtendInfo();
    }

    /**
     * When actions is null, this returns a new empty list that is not stored in the field. Items
     * added to it are lost unless they are passed back through setActions.
     */
    public List<IFTActionData> getActions() {
        return actions == null ? new ArrayList<IFTActionData>() : actions;
    }

    public void setActions(List<IFTActionData> actions) {
        this.actions = actions;
    }

    public String getCharacteristicinfo() {
        return characteristicinfo;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getEnable() {
        return enable;
    }

    public String getExtend() {
        return extend;
    }

    public String getFamilyid() {
        return familyid;
    }

    public int getLinkageversion() {
        return linkageversion;
    }

    public String getLocationinfo() {
        return locationinfo;
    }

    public String getRelatedDid() {
        return relatedDid;
    }

    public String getRuleid() {
        return ruleid;
    }

    public String getRulename() {
        return rulename;
    }

    public int getRuletype() {
        return ruletype;
    }

    public String getSource() {
        return source;
    }

    /**
     * Serializes the object into characteristicinfo and replaces the previous text.
     */
    public void setCharacteristicData(IFTCharacteristicInfo characteristicInfo) {
        setCharacteristicinfo(JSON.toJSONString(characteristicInfo));
    }

    public void setCharacteristicinfo(String characteristicinfo) {
        this.characteristicinfo = characteristicinfo;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtendInfo(IFTTTExtendInfo extendInfo) {
        // Passing null clears extend. Any other value is stored as JSON text.
        setExtend(extendInfo == null ? null : JSON.toJSONString(extendInfo));
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setLinkageversion(int linkageversion) {
        this.linkageversion = linkageversion;
    }

    public void setLocationinfo(String locationinfo) {
        this.locationinfo = locationinfo;
    }

    public void setRelatedDid(String relatedDid) {
        this.relatedDid = relatedDid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    public void setRuletype(int ruletype) {
        this.ruletype = ruletype;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The match is exact and case-sensitive, and a null source gives false.
     */
    public boolean sourceIsPlanColumn() {
        return "PlanColumn".equals(getSource());
    }

    public static final Parcelable.Creator<IFTTTInfo> CREATOR = new Parcelable.Creator<IFTTTInfo>() {
        @Override
        public IFTTTInfo createFromParcel(Parcel parcel) {
            return new IFTTTInfo(parcel);
        }

        @Override
        public IFTTTInfo[] newArray(int i) {
            return new IFTTTInfo[i];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them: ints and strings first, then
     * the two JSON texts, the actions list, createtime and locationinfo.
     */
    public IFTTTInfo(Parcel parcel) {
        this.enable = parcel.readInt();
        this.familyid = parcel.readString();
        this.ruleid = parcel.readString();
        this.rulename = parcel.readString();
        this.ruletype = parcel.readInt();
        this.source = parcel.readString();
        this.linkageversion = parcel.readInt();
        this.relatedDid = parcel.readString();

        this.characteristicinfo = parcel.readString();
        this.extend = parcel.readString();
        // readArrayList rebuilds the list written by writeList and uses IFTActionData's loader to
        // resolve each element.
        this.actions = parcel.readArrayList(IFTActionData.class.getClassLoader());
        this.createtime = parcel.readString();
        this.locationinfo = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IFTTTInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable);
        dest.writeString(familyid);
        dest.writeString(ruleid);
        dest.writeString(rulename);
        dest.writeInt(ruletype);
        dest.writeString(source);
        dest.writeInt(linkageversion);
        dest.writeString(relatedDid);

        dest.writeString(characteristicinfo);
        dest.writeString(extend);
        // writeList records each element's type so that readArrayList can rebuild it on the other
        // side.
        dest.writeList(actions);
        dest.writeString(createtime);
        dest.writeString(locationinfo);
    }

    @Override
    public IFTTTInfo clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy shares the actions list with the
        // original until it is replaced below.
        IFTTTInfo clone = (IFTTTInfo) super.clone();
        ArrayList<IFTActionData> actions = (ArrayList<IFTActionData>) clone.getActions();
        if (actions != null) {
            // Gives the copy its own list, so adding or removing actions on the copy leaves the
            // original's list unchanged. The IFTActionData elements are still shared between both
            // rules.
            clone.setActions((ArrayList<IFTActionData>) actions.clone());
        }
        return clone;
    }
}
