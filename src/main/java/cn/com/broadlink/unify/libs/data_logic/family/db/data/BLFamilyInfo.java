/*
 * Holds one family in three roles: an ORMLite row of the FamilyInfo table, the object server JSON
 * is bound to, and a Parcel that can cross screens. Parcelling writes and reads the eleven fields
 * in one fixed order, and familylimit is the only int among them. The extend text is the only
 * store of the extended settings. getExtendInfo parses a fresh BLFamilyExtendInfo from it on each
 * call, and changes reach extend only through setExtendInfo.
 */
package cn.com.broadlink.unify.libs.data_logic.family.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import cn.com.broadlink.unify.libs.data_logic.family.db.dao.FamilyInfoDao;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A family (home) as the server sends it and as the family table stores it. Its extended
 * settings travel as the JSON text in extend; getExtendInfo/setExtendInfo read and write them.
 */
@DatabaseTable(tableName = "FamilyInfo", daoClass = FamilyInfoDao.class)
public class BLFamilyInfo implements Parcelable {
    /**
     * Primary key of the table, so it must be set before storing, and two families with the same
     * id are the same row.
     */
    @DatabaseField(id = true)
    public String familyId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String countryCode;
    @DatabaseField
    public String provinceCode;
    @DatabaseField
    public String cityCode;
    @DatabaseField
    public String master;
    @DatabaseField
    public String createuser;
    @DatabaseField
    public String createTime;
    /**
     * An int, so it is 0 until set.
     */
    @DatabaseField
    public int familylimit;
    /**
     * Raw JSON of the extended settings, stored as one text column.
     */
    @DatabaseField
    public String extend;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFamilylimit() {
        return familylimit;
    }

    public void setFamilylimit(int familylimit) {
        this.familylimit = familylimit;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Needed once the Parcel constructor exists, because ORMLite and JSON binding build instances
     * through a no-arg constructor.
     */
    public BLFamilyInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes: nine strings, then the int familylimit,
     * then extend. A mismatch shifts values into the wrong fields.
     */
    protected BLFamilyInfo(Parcel in) {
        familyId = in.readString();
        name = in.readString();
        icon = in.readString();
        countryCode = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        master = in.readString();
        createuser = in.readString();
        createTime = in.readString();
        familylimit = in.readInt();
        extend = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(familyId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(countryCode);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(master);
        dest.writeString(createuser);
        dest.writeString(createTime);
        dest.writeInt(familylimit);
        dest.writeString(extend);
    }

    public static final Creator<BLFamilyInfo> CREATOR = new Creator<BLFamilyInfo>() {
        @Override
        public BLFamilyInfo createFromParcel(Parcel in) {
            return new BLFamilyInfo(in);
        }

        @Override
        public BLFamilyInfo[] newArray(int size) {
            return new BLFamilyInfo[size];
        }
    };

    /**
     * The extended settings parsed from extend; an empty object when extend is empty or not
     * JSON, never null.
     */
    @JSONField(serialize = false, deserialize = false)
    public BLFamilyExtendInfo getExtendInfo() {
        // Example: extend {"dst":true} gives dst true and weather null. For extend "abc", parsing
        // throws, the catch leaves info null and an empty object comes back. Editing the returned
        // object alone never changes extend.
        BLFamilyExtendInfo info = null;
        if (extend != null && !extend.isEmpty()) {
            try {
                info = JSON.parseObject(extend, BLFamilyExtendInfo.class);
            } catch (Exception e) {
                info = null;
            }
        }
        return info != null ? info : new BLFamilyExtendInfo();
    }

    /**
     * Stores the settings as JSON text in extend; null clears extend.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setExtendInfo(BLFamilyExtendInfo extendInfo) {
        // The text is rebuilt from the object alone, so keys in the old extend that
        // BLFamilyExtendInfo does not map are dropped. The JSONField flags on this pair keep them
        // out of JSON binding, so server JSON reaches the settings only through extend.
        this.extend = extendInfo == null ? null : JSON.toJSONString(extendInfo);
    }
}
