/*
 * Stores one catalogue product per pid and language as a row of the productInfo table through
 * ORMLite, and copies it between screens as a Parcel. setPid and setLanguage both rebuild the key,
 * so the row key follows those two fields whenever they are set through the setters. The appliance
 * groups are kept as JSON text: setGroups writes it and groupInfo parses it back into a new list.
 * writeToParcel and the Parcel constructor move the same eleven strings in the same order.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

/**
 * A product of the catalogue (pid, name, model, icons, profile, protocol and its appliance groups),
 * cached per phone language: one row per pid and language. Screens pass it to each other as a
 * parcel.
 */
@DatabaseTable(tableName = "productInfo")
public class BLProductInfo implements Parcelable {

    /** Row key: pid and language joined, kept in step by setPid and setLanguage. */
    @DatabaseField(id = true)
    private String key;

    /**
     * Second half of the row key. A change made through setLanguage rebuilds key; a change made
     * any other way leaves key as it was.
     */
    @DatabaseField
    private String language;

    @DatabaseField
    private String pid;

    @DatabaseField
    private String name;

    @DatabaseField
    private String model;

    @DatabaseField
    private String icon;

    @DatabaseField
    private String shortcuticon;

    @DatabaseField
    private String mappid;

    @DatabaseField
    private String profile;

    @DatabaseField
    private String protocol;

    /** The appliance groups as JSON text. */
    @DatabaseField
    private String groups;

    public BLProductInfo() {
    }

    /**
     * Reads the eleven strings in the order writeToParcel writes them, so a field added or moved
     * on one side must be added or moved on the other. key is taken as written and is not rebuilt
     * from pid and language.
     */
    protected BLProductInfo(Parcel in) {
        key = in.readString();
        language = in.readString();
        pid = in.readString();
        name = in.readString();
        model = in.readString();
        icon = in.readString();
        shortcuticon = in.readString();
        mappid = in.readString();
        profile = in.readString();
        protocol = in.readString();
        groups = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(language);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(icon);
        dest.writeString(shortcuticon);
        dest.writeString(mappid);
        dest.writeString(profile);
        dest.writeString(protocol);
        dest.writeString(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLProductInfo> CREATOR = new Creator<BLProductInfo>() {
        @Override
        public BLProductInfo createFromParcel(Parcel in) {
            return new BLProductInfo(in);
        }

        @Override
        public BLProductInfo[] newArray(int size) {
            return new BLProductInfo[size];
        }
    };

    private void updateKey() {
        // Joins the two parts with an underscore: pid "p1" and language "en" give "p1_en". While
        // one part is still null, string concatenation writes "null", so setting only pid "p1"
        // gives "p1_null" until setLanguage runs.
        key = pid + "_" + language;
    }

    /**
     * Left out when fastjson writes this object, so JSON output carries pid and language but not
     * the derived key.
     */
    @JSONField(serialize = false)
    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
        updateKey();
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
        updateKey();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShortcuticon() {
        return shortcuticon;
    }

    public void setShortcuticon(String shortcuticon) {
        this.shortcuticon = shortcuticon;
    }

    public String getMappid() {
        return mappid;
    }

    public void setMappid(String mappid) {
        this.mappid = mappid;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /** The appliance groups of the product; an empty list when there are none. */
    public ArrayList<BLProductProfileInfo.GroupInfo> groupInfo() {
        // Builds a new list on each call, so changes to the returned list reach groups only if
        // they are passed back through setGroups.
        ArrayList<BLProductProfileInfo.GroupInfo> list = new ArrayList<>();
        // A null or empty groups string skips parsing and yields the empty list. A null parse
        // result is skipped the same way.
        if (groups != null && !groups.isEmpty()) {
            List<BLProductProfileInfo.GroupInfo> parsed = JSON.parseArray(groups, BLProductProfileInfo.GroupInfo.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    public void setGroups(List<BLProductProfileInfo.GroupInfo> groups) {
        // A null list stores null. An empty list stores "[]", which groupInfo reads back as an
        // empty list.
        this.groups = groups == null ? null : JSON.toJSONString(groups);
    }
}
