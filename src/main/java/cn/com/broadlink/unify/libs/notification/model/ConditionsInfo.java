/*
 * Conditions of a rule: a list of time windows and a list of device property comparisons. Property
 * maps its snake-case JSON keys onto camel-case Java fields through fastjson's JSONField names, so
 * renaming those Java fields does not change the keys used on the wire.
 */
package cn.com.broadlink.unify.libs.notification.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ConditionsInfo {

    /**
     * Either list may be null or empty; nothing here requires at least one time window or
     * property.
     */
    public List<Datetime>        datetime;
    public List<Property>        property;

    public List<Datetime> getDatetime() {
        return datetime;
    }

    public List<Property> getProperty() {
        return property;
    }

    public void setDatetime(List<Datetime> datetime) {
        this.datetime = datetime;
    }

    public void setProperty(List<Property> property) {
        this.property = property;
    }

    public static class Datetime {

        /**
         * Primitive int, so a time window with no timezone value reads as 0, not as missing.
         */
        public int          timezone;
        /**
         * Each period is kept as an opaque string; no format is parsed or checked here.
         */
        public List<String> validperiod;
        /**
         * A single String rather than a list, kept as given.
         */
        public String       weekdays;

        public int getTimezone() {
            return timezone;
        }

        public List<String> getValidperiod() {
            return validperiod;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
        }

        public void setValidperiod(List<String> validperiod) {
            this.validperiod = validperiod;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }

    public static class Property {
        public String category;

        /**
         * The JSON key is idev_did while the Java field is did. Removing the annotation would make
         * fastjson read and write the key "did" instead.
         */
        @JSONField(name = "idev_did")
        public String did;
        /**
         * Has no JSONField annotation, so its JSON key is the field name itself.
         */
        public String ikey;

        /**
         * Primitive int mapped from ref_value; when the key is absent it stays 0, which can't be
         * told apart from an explicit 0.
         */
        @JSONField(name = "ref_value")
        public int        refValue;

        /**
         * Mapped from ref_value_name and kept next to the numeric refValue; the two are not
         * checked against each other.
         */
        @JSONField(name = "ref_value_name")
        public String     refValueName;

        /**
         * Mapped from trend_type; an int that defaults to 0. The meaning of each value is not
         * defined in this class.
         */
        @JSONField(name = "trend_type")
        public int        trendType;


        public String getCategory() {
            return category;
        }

        public String getDid() {
            return did;
        }

        public String getIkey() {
            return ikey;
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

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setIkey(String ikey) {
            this.ikey = ikey;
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
    }
}
