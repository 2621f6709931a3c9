package cn.com.broadlink.unify.libs.h5_bridge;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.h5_bridge.jsbridge.BLNativeBridge;

/**
 * The device pages' calls into the app, answered through the bridgers the app registers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRulesTest {

    /** "getFamilyInfo" answers the current family from the app's store. */
    @Test
    public void familyInfoCallIsAnsweredWithTheCurrentFamily() throws Exception {
        RuntimeEnvironment.getApplication();
        BLFamilyInfo family = new BLFamilyInfo();
        family.setFamilyId("family-js");
        family.setName("Beach house");
        family.setCountryCode("GB");
        new DBFamilyHelper(AppDBHelper.class).createOrUpdateFamily(family);
        BLFamilyCacheHelper.setCurtFamilyID("family-js");

        final String[] answer = new String[1];
        CallbackContext bridge = new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStrMessage();
            }
        };
        new BLNativeBridge().execute("getFamilyInfo", new JSONArray(), bridge);

        JSONObject family1 = new JSONObject(answer[0]);
        assertEquals("Beach house", family1.getString("name"));
        assertEquals("GB", family1.getString("countryCode"));
    }
}
