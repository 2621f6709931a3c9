/*
 * Each device is one row keyed by its id, and its codes and channels live in other tables linked
 * by that same id in their deviceId column. DBIRCodeHelper lists devices by familyId and sorts
 * them by the sortOrder column. Between Android components the object travels as a Parcelable:
 * writeToParcel and the Parcel constructor handle every field in one fixed order, so both must
 * change together. The JSON annotation keeps the derived Wi-Fi flag out of fastjson output.
 */
package cn.com.broadlink.unify.libs.ircode.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * A remote the phone controls: an IR appliance sent to through the phone's IR emitter (TV,
 * set-top box, air conditioner ...) or a Wi-Fi device such as a Roku box ("host" is its address).
 * Holds the family it belongs to, its name and type (see IRElectricTypes), where its codes came
 * from (irId, irSource, codeUrl), the set-top box provider and area, and its place in the list.
 */
@DatabaseTable(tableName = "IRDeviceInfo")
public class IRDeviceInfo implements Parcelable {

    /**
     * Primary key, null until set. createOrUpdate replaces any row with the same id, and
     * saveIrDevice stamps this value onto each code and channel it stores.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    /**
     * queryIrDeviceList filters on this value, and isWiFiProtocolDevice is derived from it.
     */
    @DatabaseField
    private int type;

    @DatabaseField
    private String brand;

    @DatabaseField
    private String model;

    @DatabaseField
    private String irId;

    @DatabaseField
    private String irSource;

    @DatabaseField
    private String iconPath;

    @DatabaseField
    private String codeUrl;

    /**
     * Indexed because every device list filters on it. A device whose familyId is null never shows
     * up in any family's list.
     */
    @DatabaseField(index = true)
    private String familyId;

    @DatabaseField
    private String generatedId;

    @DatabaseField
    private String providerId;

    @DatabaseField
    private String countryId;

    @DatabaseField
    private String provinceId;

    @DatabaseField
    private String cityId;

    @DatabaseField
    private String host;

    /**
     * The column name must match the "sortOrder" string in DBIRCodeHelper's orderBy, and it avoids
     * ORDER, a reserved SQL word.
     */
    @DatabaseField(columnName = "sortOrder")
    private int order;

    /**
     * ORMLite needs a no-argument constructor to build rows from query results.
     */
    public IRDeviceInfo() {
    }

    /**
     * A new unique device id (32 hex characters).
     */
    public static String getNewDid() {
        // Removing the four hyphens from the 36-character UUID text leaves 32 characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * True for devices reached over Wi-Fi (Roku) rather than through the IR emitter.
     */
    @JSONField(serialize = false)
    public boolean isWiFiProtocolDevice() {
        // Worked out from type on each call and never stored.
        return IRElectricTypes.isRokuDevice(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public String getIrSource() {
        return irSource;
    }

    public void setIrSource(String irSource) {
        this.irSource = irSource;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getGeneratedId() {
        return generatedId;
    }

    public void setGeneratedId(String generatedId) {
        this.generatedId = generatedId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A Parcel has no field names, only positions. Each value here must sit at the same place
        // as its read in the Parcel constructor, so a new field is added to both at the same
        // position.
        dest.writeString(id);

        dest.writeString(name);

        dest.writeInt(type);

        dest.writeString(brand);

        dest.writeString(model);

        dest.writeString(irId);

        dest.writeString(irSource);

        dest.writeString(iconPath);

        dest.writeString(codeUrl);

        dest.writeString(familyId);

        dest.writeString(generatedId);

        dest.writeString(providerId);

        dest.writeString(countryId);

        dest.writeString(provinceId);

        dest.writeString(cityId);

        dest.writeString(host);

        dest.writeInt(order);

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A read out of order
     * would shift every later field.
     */
    protected IRDeviceInfo(Parcel in) {

        id = in.readString();

        name = in.readString();

        type = in.readInt();

        brand = in.readString();

        model = in.readString();

        irId = in.readString();

        irSource = in.readString();

        iconPath = in.readString();

        codeUrl = in.readString();

        familyId = in.readString();

        generatedId = in.readString();

        providerId = in.readString();

        countryId = in.readString();

        provinceId = in.readString();

        cityId = in.readString();

        host = in.readString();

        // The last value in the parcel, an int, matching the final writeInt.
        order = in.readInt();

    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<IRDeviceInfo> CREATOR = new Creator<IRDeviceInfo>() {
        @Override
        public IRDeviceInfo createFromParcel(Parcel in) {
            return new IRDeviceInfo(in);
        }

        @Override
        public IRDeviceInfo[] newArray(int size) {
            // Returns an array of nulls for the Parcel to fill when it reads an array of devices.
            return new IRDeviceInfo[size];
        }
    };
}
