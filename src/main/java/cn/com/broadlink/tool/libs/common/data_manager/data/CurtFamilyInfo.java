package cn.com.broadlink.tool.libs.common.data_manager.data;

/**
 * What the common layer knows of the current family.
 */
public class CurtFamilyInfo {

    private String familyId;

    private String countryCode;

    public CurtFamilyInfo() {
    }

    public CurtFamilyInfo(String familyId, String countryCode) {
        this.familyId = familyId;
        this.countryCode = countryCode;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /** The family's country code, e.g. "CN". */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
