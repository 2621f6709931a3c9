/*
 * Builds dashboard status for products whose UI package holds a dashboard config file naming the
 * interfaces to query. The config is parsed once per pid into a get-type control param and cached,
 * and its params drive dashboardFunc, supportDashboard and parseStatus. For each reported value
 * parseStatus either sets the child lock flag or uses the product profile's value description to
 * pick text from a per-language JSON file and, for enumerated values, an icon file.
 */
package cn.com.broadlink.unify.app.main.common.dashboard;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.logger.BLLogger;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardProviderSensor extends IDashboardProvider {

    public static final String TAG             = "DashboardShowProvider";

    public static final String FUNC_CHILDLOCK  = "childlock";

    public static final String FUNC_TEMP_SENSOR  = "envtemp";

    public static volatile DashboardProviderSensor mInstance;

    public static DashboardProviderSensor getInstance() {
        if (mInstance == null) {
            synchronized (DashboardProviderSensor.class) {
                if (mInstance == null) {
                    mInstance = new DashboardProviderSensor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parsed config per pid; a pid whose file is missing or empty is not cached, so the file is
     * read again on each call.
     */
    public HashMap<String, BLStdControlParam> mDeviceParam  = new HashMap<>();

    /**
     * Status text JSON cached by phone language and then by pid, so a language change loads the
     * matching file afresh.
     */
    public HashMap<String, HashMap<String, JSONObject>> mFuncDescMap  = new HashMap<>();

    @Override
    public List<String> dashboardFunc(String pid) {
        BLStdControlParam queryStatusParam = getQueryStatusParam(pid);
        if (queryStatusParam != null) {
            return queryStatusParam.getParams();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public BLStdControlParam getQueryStatusParam(String pid) {
        BLStdControlParam controlParam = mDeviceParam.get(pid);

        try {

            if (controlParam == null) {

                // Reads <UI path>/dashboard/config.json; a read or parse failure is logged and
                // leaves the result null, which makes the pid unsupported.
                String text = BLFileIOUtils.readFile2String(DashboardResPath.configFilePath(pid));
                if (!TextUtils.isEmpty(text)) {
                    controlParam = JSON.parseObject(text, BLStdControlParam.class);
                    // The act is forced to "get" whatever the file says, so the cached param is
                    // always a query.
                    controlParam.setAct("get");
                    mDeviceParam.put(pid, controlParam);
                }
            }
        } catch (Exception e) {
            BLLogger.e(TAG, e.getMessage(), e);
        }

        return controlParam;
    }

    @Override
    public DashboardShowStatus parseStatus(Context context, String pid, BLStdData data) {

        DashboardShowStatus status = null;

        try {

            BLStdControlParam param = getQueryStatusParam(pid);

            if (param != null) {

                BLProductProfileInfo epProfile = EndpointProfileTools.profileInfoByPid(pid);
                // A status object is returned even when no value matches; if an exception is
                // thrown partway, the partly filled status is returned.
                status = new DashboardShowStatus();
                JSONObject funcDescribe = funcDescribe(pid);

                // Each matching param overwrites funcVal and text, and enumerated ones the icon
                // too, so the last matching param wins; with params [envtemp, envhumid] both
                // reported, the envhumid value is shown.
                for (String func : param.getParams()) {

                    Integer intVal = (Integer) EndpointControlDataUtils.checkOutItfValue(data, func);

                    if (intVal != null) {
                        if (func.contains(FUNC_CHILDLOCK)) {
                            if (intVal == 1) {
                                status.setChildlock(true);
                            }
                        } else {
                            List<Integer> in = checkOutIn(epProfile, func);
                            if (in != null && !in.isEmpty()) {
                                // 1: enumerated values, 2: numeric range
                                int type = in.get(0);
                                // Other type codes are skipped, as are child lock values other
                                // than 1.
                                if (type == 1 || type == 2) {
                                    status.setFuncVal(intVal);
                                    status.setText(funcValText(funcDescribe, func, intVal, in));
                                    if (type == 1) {
                                        status.setIcon(funcValIcon(context, pid, func, intVal));
                                    }
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            BLLogger.e(TAG, e.getMessage(), e);
        }

        return status;
    }

    @Override
    public boolean supportDashboard(String pid) {
        return getQueryStatusParam(pid) != null;
    }

    private List<Integer> checkOutIn(BLProductProfileInfo epProfile, String intf) {
        if (epProfile != null) {
            // Only the first suid is read; the first element of getIn is the type code that
            // parseStatus and funcValText branch on.
            List<BLProductProfileInfo.SuidInfo.InftsInfo> inftsInfoList = epProfile.getSuids().get(0).getIntfValue(intf);
            if (!inftsInfoList.isEmpty()) {
                return inftsInfoList.get(0).getIn();
            }
        }
        return null;
    }

    private JSONObject funcDescribe(String pid) {
        HashMap<String, JSONObject> map = mFuncDescMap.get(BLPhoneUtils.getLanguage());

        if (map == null) {
            map = new HashMap<>();
            mFuncDescMap.put(BLPhoneUtils.getLanguage(), map);
        }

        JSONObject obj = map.get(pid);
        // A failed or empty read returns null and is not cached, so the file is tried again next
        // time.
        if (obj == null) {
            try {
                String text = BLFileIOUtils.readFile2String(DashboardResPath.statusTextPath(pid));
                if (!TextUtils.isEmpty(text)) {
                    obj = JSON.parseObject(text);
                    map.put(pid, obj);
                }
            } catch (Exception e) {
                BLLogger.e(TAG, e.getMessage(), e);
            }
        }
        return obj;
    }

    private String funcValIcon(Context context, String pid, String func, int val) {
        // Returns null when no icon file exists, leaving the status without an icon.
        String path = DashboardResPath.funStatusIconPath(pid, func, val, BLNightModeManger.getInstance().isNightModeOpen(context));
        if (BLFileUtils.isFileExists(path)) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * For enumerated values the text is values[val] from the func's entry; for ranges the raw
     * value is divided by in[4] and the unit appended. E.g. envtemp raw 235 with in[4] 10 and the
     * Celsius unit text gives 23.5 plus that unit, or 74.3 with the Fahrenheit text when the user
     * prefers Fahrenheit.
     */
    private String funcValText(JSONObject funcDescribe, String func, int val, List<Integer> inData) {

        if (funcDescribe != null) {
            JSONObject funcDesc = funcDescribe.getJSONObject(func);
            if (funcDesc != null) {

                if (inData.get(0) == 1) {
                    JSONObject values = funcDesc.getJSONObject("values");
                    if (values != null) {
                        return values.getString(String.valueOf(val));
                    }

                } else {

                    // Raw value is scaled by the factor at index 4
                    float valF = (float) val / inData.get(4);
                    String unit = funcDesc.getString("unit");

                    if (!TextUtils.isEmpty(unit)) {

                        // Convert temperature to the unit chosen in the user settings
                        if (func.equals(FUNC_TEMP_SENSOR)) {
                            // Any unit other than the Celsius text is treated as Fahrenheit;
                            // conversion only happens when it differs from the user's setting.
                            if (unit.equals(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c))) {
                                if (APPUserSetting.info().tempUnitIsF()) {
                                    // Rounds to tenths: 21.17 gives 21.17*9/5+32 = 70.106, times
                                    // 10 rounds to 701, so 70.1.
                                    valF = Math.round((valF * 9 / 5 + 32) * 10) / 10f;
                                    unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f);
                                }
                            } else {
                                if (APPUserSetting.info().tempUnitIsC()) {
                                    // E.g. 75: (75-32)*5/9 = 23.888..., times 10 rounds to 239,
                                    // giving 23.9.
                                    valF = Math.round((valF - 32) * (5f / 9f) * 10) / 10f;
                                    unit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c);
                                }
                            }
                        }

                        // The float is appended without formatting; converted values are rounded to one decimal.
                        return valF + unit;

                    } else {

                        return String.valueOf(valF);

                    }

                }

            }
        }

        return null;
    }

}
