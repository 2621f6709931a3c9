/*
 * One trigger event of a rule, bound with fastjson. Fields without JSONField use their Java names
 * as JSON keys. devName, refValue, refValueName, trendType and did map to snake-case keys, the
 * last three sharing the key names used by ConditionsInfo.Property.
 */
package cn.com.broadlink.unify.libs.notification.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Event {

    public String category;
    public String ikey;
    /**
     * Primitive int, so it defaults to 0 when absent; no unit is given here.
     */
    public int        keeptime;
    public String name;
    /**
     * Primitive int with no named constants here, so the meaning of each value lives outside this
     * class.
     */
    public int        type;
    /**
     * Held as plain text; this class never parses or evaluates it.
     */
    public String expression;
    @JSONField(name = "dev_name")
    public String devName;

    /**
     * A missing ref_value leaves 0, the same as an explicit 0.
     */
    @JSONField(name = "ref_value")
    public int        refValue;

    @JSONField(name = "ref_value_name")
    public String     refValueName;

    @JSONField(name = "trend_type")
    public int        trendType;

    /**
     * Read and written under the JSON key idev_did, not did, matching ConditionsInfo.Property.
     */
    @JSONField(name = "idev_did")
    public String did;

    public String getCategory() {
        return category;
    }

    public String getDevName() {
        return devName;
    }

    public String getDid() {
        return did;
    }

    public String getExpression() {
        return expression;
    }

    public String getIkey() {
        return ikey;
    }

    public int getKeeptime() {
        return keeptime;
    }

    public String getName() {
        return name;
    }

    public int getRefValue() {
        return refValue;
    }

    public String getRefValueName() {
        return refValueName;
    }

    public int getTrendType() {
        return trendType;
    }

    public int getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setIkey(String ikey) {
        this.ikey = ikey;
    }

    public void setKeeptime(int keeptime) {
        this.keeptime = keeptime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefValue(int refValue) {
        this.refValue = refValue;
    }

    public void setRefValueName(String refValueName) {
        this.refValueName = refValueName;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
