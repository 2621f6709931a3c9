/*
 * Turns a raw sensor reading into display text for a product function. Light readings (`envlux`)
 * map straight to four fixed brightness bands. Other functions look up the product profile to
 * learn whether the interface is an enumeration (mode 1) or a number (mode 2). They then use a
 * per-product description JSON, read from a file and cached in a static map, for value labels or
 * units. Numeric temperatures are converted between Celsius and Fahrenheit to follow the user's
 * setting, and anything that cannot be resolved yields null.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorStatusTextHelper {
    public final String FUNC_TEMP = "envtemp";
    public final String                             FUNC_TEMP_1 = "tempsensor";
    public final String                             FUNC_LUX    = "envlux";
    /**
     * Cache of each product's "intfs" description object, keyed by product id and shared by all
     * instances. It is a plain HashMap with no locking, and only successful parses are stored, so
     * a missing or bad file is read again on every call.
     */
    public static HashMap<String, JSONObject> mProfileDesMap;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile SensorStatusTextHelper   mInstance;

    static {
        mProfileDesMap = new HashMap<>();
    }

    /**
     * Returns the "in" list of the first interface matching func on the first suid, or null when
     * none matches. It relies on getSuids() holding at least one entry, since get(0) throws on an
     * empty list.
     */
    private List<Integer> checkOutIn(BLProductProfileInfo profileInfo, String func) {

        List<BLProductProfileInfo.SuidInfo.InftsInfo> humInfo = profileInfo.getSuids().get(0)
                .getIntfValue(func);
        if (!humInfo.isEmpty()) {
            return humInfo.get(0).getIn();
        }
        return null;
    }

    /**
     * Loads the description for a product on first use and serves it from mProfileDesMap after
     * that. The result is null when the file is empty, the JSON fails to parse or the "intfs" key
     * is absent.
     */
    private JSONObject getDeviceProfileDes(String productId) {
        JSONObject profileObj = mProfileDesMap.get(productId);
        if (profileObj == null) {
            String jsonString = BLFileIOUtils.readFile2String(EndpointResPathProvider.uiStringJSPath(productId));
            if (!TextUtils.isEmpty(jsonString)) {
                // Keeps only the text from the first '{' to the last '}', so wrapping around the
                // object is dropped, e.g. "x = {\"intfs\":{}};" becomes "{\"intfs\":{}}".
                String subStr = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
                try {
                    JSONObject intfs = new JSONObject(subStr);
                    profileObj = intfs.getJSONObject("intfs");
                    // Cached only after getJSONObject succeeds, because a JSONException skips this
                    // put.
                    mProfileDesMap.put(productId, profileObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return profileObj;
    }

    public SensorStatusTextHelper() {
    }

    public static SensorStatusTextHelper getInstance() {
        if (mInstance == null) {
            synchronized (SensorStatusTextHelper.class) {
                if (mInstance == null) {
                    mInstance = new SensorStatusTextHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * isUnitText decides whether the unit is appended. For numeric values the text is the scaled
     * number, e.g. "25.3" or "25.3°C", depending on the unit strings returned by
     * BLMultiResourceFactory.
     */
    public String statusText(String productId, String funcKey, int value, boolean isUnitText) {
        if (FUNC_LUX.equals(funcKey)) {
            // Bands are below 5 dark, 5 to 79 dim, 80 to 399 normal, and 400 or more bright, so a
            // value of 120 gives the normal text. This branch never touches the profile.
            if (value < 5) {
                return BLMultiResourceFactory.text(R.string.widget_sensor_state_dark);
            } else if (value >= 5 && value < 80) {
                return BLMultiResourceFactory.text(R.string.widget_sensor_state_dim);
            } else if (value >= 80 && value < 400) {
                return BLMultiResourceFactory.text(R.string.widget_sensor_state_normal);
            } else {
                return BLMultiResourceFactory.text(R.string.widget_sensor_state_bright);
            }
        }

        BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(productId);
        if (profileInfo != null) {
            List<Integer> in = checkOutIn(profileInfo, funcKey);
            if (in != null && !in.isEmpty()) {
                // The first entry of "in" selects the mode, where 1 is enumerated and 2 is
                // numeric. Any other mode falls through to return null.
                int mode = in.get(0);
                JSONObject profileObj = getDeviceProfileDes(productId);
                JSONObject desObj = null;
                if (profileObj != null) {
                    desObj = profileObj.optJSONObject(funcKey);
                }
                if (mode == 1) {
                    //枚举型
                    if (desObj != null) {
                        JSONObject valueObj = desObj.optJSONObject("values");
                        if (valueObj != null) {
                            // Labels are keyed by the value as a string, e.g. value 3 reads key
                            // "3". optString gives "" when that key is missing, and null is
                            // returned only when there is no description or no "values" object.
                            return valueObj.optString(String.valueOf(value));
                        }
                    }
                } else if (mode == 2) {
                    //数值型
                    float floatValue = Math.round(value / (float) in.get(4) * 10) / 10f;
                    String unit = null;
                    if (desObj != null) {
                        // optString returns "" for a missing key, which sends the code into the
                        // default-unit branch below.
                        unit = desObj.optString("unit");
                    }
                    boolean isTemp = false;
                    if (FUNC_TEMP.equals(funcKey) || FUNC_TEMP_1.equals(funcKey)) {
                        isTemp = true;
                    }
                    // With no unit in the description, temperatures are taken as Celsius and
                    // converted when the user prefers Fahrenheit. Humidity functions get "%", and
                    // other functions get no unit.
                    if (TextUtils.isEmpty(unit)) {
                        if (isTemp) {
                            if (APPUserSetting.info().tempUnitIsF()) {
                                floatValue = APPUserSetting.info().c2f(floatValue);
                                unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f);
                            } else {
                                unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c);
                            }
                        } else {
                            if ("envhumid".equals(funcKey) || "humsensor".equals(funcKey)) {
                                unit = "%";
                            }
                        }
                        // The unit is appended only when it is non-empty and isUnitText is true,
                        // e.g. 25.3 with isUnitText false gives "25.3".
                        return floatValue + (TextUtils.isEmpty(unit) || !isUnitText ? "" : unit);
                    } else {
                        // A temperature is treated as Fahrenheit only when the description's unit
                        // equals the localized Fahrenheit string. Any other unit is treated as
                        // Celsius and converted when the user prefers Fahrenheit. Non-temperature
                        // units pass through unchanged.
                        if (isTemp) {
                            if (BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f).equals(unit)) {
                                if (APPUserSetting.info().tempUnitIsC()) {
                                    floatValue = APPUserSetting.info().f2c(floatValue);
                                    unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c);
                                }
                            } else {
                                if (APPUserSetting.info().tempUnitIsF()) {
                                    floatValue = APPUserSetting.info().c2f(floatValue);
                                    unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f);
                                }
                            }
                        }
                        // The unit is non-empty on this path, so only isUnitText decides whether
                        // it is shown.
                        return floatValue + (isUnitText ? unit : "");
                    }
                }
            }
        }
        return null;
    }
}
