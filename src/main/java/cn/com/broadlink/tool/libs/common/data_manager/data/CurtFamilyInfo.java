package cn.com.broadlink.tool.libs.common.data_manager.data;

/**
 * What the common layer knows of the current family.
 */
public class CurtFamilyInfo {

    private String familyId;

    private String countryCode;

    private String provinceCode;

    private String cityCode;

    public CurtFamilyInfo() {
    }

    public CurtFamilyInfo(String familyId, String countryCode) {
        this.familyId = familyId;
        this.countryCode = countryCode;
    }

    public CurtFamilyInfo(String familyId, String countryCode, String provinceCode, String cityCode) {
        this(familyId, countryCode);
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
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

    /** The family's province code (may be empty). */
    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /** The family's city code (may be empty). */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
