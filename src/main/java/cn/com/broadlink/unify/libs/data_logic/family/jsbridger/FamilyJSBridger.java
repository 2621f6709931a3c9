/*
 * Looks a family up in the family table, by the given id or else by the current family id, and
 * returns seven of its fields as JSON object text.
 */
package cn.com.broadlink.unify.libs.data_logic.family.jsbridger;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.h5_bridge.IFamilyJSBridger;

import com.alibaba.fastjson.JSONObject;

/**
 * Gives the device pages a family: {"familyId", "name", "icon", "countryCode", "provinceCode",
 * "cityCode", "master"}.
 */
public class FamilyJSBridger implements IFamilyJSBridger {

    /**
     * The family as JSON (null familyId: the current family); "{}" when it is not known.
     */
    @Override
    public String familyInfo(String familyId) {
        String id = familyId != null ? familyId : BLFamilyCacheHelper.curtFamilyID();
        // With no id at all there is no lookup, and the result is "{}".
        BLFamilyInfo family = id == null ? null : new DBFamilyHelper(AppDBHelper.class).getFamily(id);
        // The true flag makes fastjson keep insertion order, so keys come out in the order they
        // are put below.
        JSONObject object = new JSONObject(true);
        if (family != null) {
            object.put("familyId", family.getFamilyId());
            object.put("name", family.getName());
            object.put("icon", family.getIcon());
            object.put("countryCode", family.getCountryCode());
            object.put("provinceCode", family.getProvinceCode());
            object.put("cityCode", family.getCityCode());
            object.put("master", family.getMaster());
        }
        // By default fastjson leaves out keys whose value is null, so a family with no icon gives
        // text without an icon key.
        return object.toJSONString();
    }
}
