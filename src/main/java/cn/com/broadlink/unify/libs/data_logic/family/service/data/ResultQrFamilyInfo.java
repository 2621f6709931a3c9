/*
 * Response shape that pairs the common BaseResult fields with the family described by a scanned QR
 * code.
 */
package cn.com.broadlink.unify.libs.data_logic.family.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

public class ResultQrFamilyInfo extends BaseResult {

    public BLFamilyInfo familyInfo;

    public BLFamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(BLFamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }
}
