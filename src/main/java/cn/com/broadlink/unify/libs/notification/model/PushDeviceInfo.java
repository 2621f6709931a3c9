/*
 * Plain holder that identifies a device for push by family id, module id, device id and display
 * name. Accessors are pass-through with no validation, and every field may be null.
 */
package cn.com.broadlink.unify.libs.notification.model;

public class PushDeviceInfo {

    public String familyId;
    public String moduleId;
    public String did;
    public String name;

    public String getDid() {
        return did;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
