/*
 * Rows are written and read by DBIRCodeHelper, which inserts a device's whole key set afresh after
 * deleting the old rows by deviceId, and finds one key by deviceId plus function.
 */
package cn.com.broadlink.unify.libs.ircode.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One key of an IR device: the function name (for example "power", "1", "dot") and its code as
 * hex text, stored per device.
 */
@DatabaseTable(tableName = "IRCodeFunctionInfo")
public class IRCodeFunctionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this on insert; saveIrDevice resets it to 0 first, so a re-saved code
     * list always gets new rows.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Indexed because every code lookup and delete filters on it.
     */
    @DatabaseField(index = true)
    private String deviceId;

    @DatabaseField
    private String function;

    /**
     * getUnlearnFunction counts a key as unlearned when this is null or empty.
     */
    @DatabaseField
    private String code;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
