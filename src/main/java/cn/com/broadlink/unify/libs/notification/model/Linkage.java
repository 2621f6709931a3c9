/*
 * One linkage rule record: module and rule identifiers, family, rule type and name. The location,
 * characteristic and device content sections are kept as raw strings and never parsed here. The
 * only logic in the class derives a template id from the source string.
 */
package cn.com.broadlink.unify.libs.notification.model;

public class Linkage {

    public String        modulename;
    public String        modulecontent;
    public String        ruleid;
    public String        source;
    public String        familyid;
    public String        moduleid;
    /**
     * A boxed Integer, so it can be null, unlike DEFAULT_RULE_TYPE. That constant (1) is never
     * assigned by this class, so ruletype stays null until set.
     */
    public Integer       ruletype;
    public static final int DEFAULT_RULE_TYPE = 1;
    /**
     * These three sections are raw strings; nothing in this class turns them into typed objects.
     */
    public String locationinfo;
    public String characteristicinfo;
    public String devcontent;
    public String rulename;

    public String getCharacteristicinfo() {
        return characteristicinfo;
    }

    public String getDevcontent() {
        return devcontent;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getLocationinfo() {
        return locationinfo;
    }

    public String getModulecontent() {
        return modulecontent;
    }

    public String getModuleid() {
        return moduleid;
    }

    public String getModulename() {
        return modulename;
    }

    public String getRuleid() {
        return ruleid;
    }

    public String getRulename() {
        return rulename;
    }

    public Integer getRuletype() {
        return ruletype;
    }

    public String getSource() {
        return source;
    }

    /**
     * Splits source on underscores and returns the second piece. For example, "abc_123_x" gives
     * ["abc","123","x"] and returns "123". A null source throws NullPointerException. A source
     * with no underscore, or one like "abc_" whose trailing empty piece split drops, yields one
     * element, so index 1 throws ArrayIndexOutOfBoundsException.
     */
    public String getTemplateIdFromSource() {
        return source.split("_")[1];
    }

    public void setCharacteristicinfo(String characteristicinfo) {
        this.characteristicinfo = characteristicinfo;
    }

    public void setDevcontent(String devcontent) {
        this.devcontent = devcontent;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setLocationinfo(String locationinfo) {
        this.locationinfo = locationinfo;
    }

    public void setModulecontent(String modulecontent) {
        this.modulecontent = modulecontent;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    public void setRuletype(Integer ruletype) {
        this.ruletype = ruletype;
    }

    public void setSource(String source) {
        this.source = source;
    }


}
