/*
 * Builds the fixed eight-button shortcut list for an air-conditioner endpoint, with selection and
 * enablement taken from that endpoint's stored private data. The data string is parsed as JSON,
 * and only its "ac_pwr" and "ac_mode" values are used. Power decides which of the on/off pair is
 * selected and whether the six adjustment buttons are learnable, while mode decides whether
 * cooling or heating is shown selected. The list order is on, off, cool, heat, temperature down,
 * temperature up, wind up, wind down.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ACDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

    @Override
    public List<RmShortcutBtnInfo> build(BLEndpointInfo endpointInfo) {
        String data = H5PrivateDataProvider.getInstance().readData(endpointInfo.getEndpointId());
        JSONObject privateData = JSON.parseObject(data);
        boolean pwr;
        int mode;
        // When parsing yields no object, the else branch falls back to off with mode 0, so the off
        // button is selected and every adjustment button is unlearned.
        if (privateData != null) {
            // Only an exact 1 counts as on; fastjson's getIntValue reads a missing key as 0, so
            // absent fields also mean off and mode 0.
            pwr = privateData.getIntValue("ac_pwr") == 1;
            mode = privateData.getIntValue("ac_mode");
        } else {
            pwr = false;
            mode = 0;
        }
        List<RmShortcutBtnInfo> list = new ArrayList<>();
        RmShortcutBtnInfo powerOnInfo = new RmShortcutBtnInfo();
        powerOnInfo.setNameResId(R.string.common_scene_switch_on_display);
        powerOnInfo.setIconResId(R.mipmap.icon_quick_switch_s);
        powerOnInfo.setSelectIcon(R.mipmap.icon_quick_switch_s);
        // The on and off buttons are always set opposite to each other, so exactly one of the pair
        // is selected.
        powerOnInfo.setSelect(pwr);
        list.add(powerOnInfo);

        RmShortcutBtnInfo powerOffInfo = new RmShortcutBtnInfo();
        powerOffInfo.setNameResId(R.string.common_scene_switch_off_display);
        powerOffInfo.setIconResId(R.mipmap.icon_quick_switch);
        powerOffInfo.setSelectIcon(R.mipmap.icon_quick_switch);
        powerOffInfo.setSelect(!pwr);
        list.add(powerOffInfo);

        RmShortcutBtnInfo coolBtn = new RmShortcutBtnInfo();
        coolBtn.setNameResId(R.string.common_device_quick_control_cooling);
        coolBtn.setIconResId(R.mipmap.icon_quick_ac_cold);
        coolBtn.setUnLearnIcon(R.mipmap.icon_quick_ac_cold_u);
        coolBtn.setSelectIcon(R.mipmap.icon_quick_ac_cold_s);
        // Mode buttons are learnable only while powered, and selection also needs the matching
        // mode code: ac_pwr 1 with ac_mode 4 selects heat but not cool, while ac_pwr 0 with
        // ac_mode 1 selects neither.
        coolBtn.setLearn(pwr);
        coolBtn.setSelect(pwr && mode == 1);
        list.add(coolBtn);

        RmShortcutBtnInfo heatBtn = new RmShortcutBtnInfo();
        heatBtn.setNameResId(R.string.common_device_quick_control_heating);
        heatBtn.setIconResId(R.mipmap.icon_quick_ac_heat);
        heatBtn.setUnLearnIcon(R.mipmap.icon_quick_ac_heat_u);
        heatBtn.setSelectIcon(R.mipmap.icon_quick_ac_heat_s);
        heatBtn.setLearn(pwr);
        heatBtn.setSelect(pwr && mode == 4);
        list.add(heatBtn);

        RmShortcutBtnInfo tempMinusBtn = new RmShortcutBtnInfo();
        tempMinusBtn.setNameResId(R.string.common_device_quick_control_temperature_less);
        tempMinusBtn.setIconResId(R.mipmap.icon_quick_temp_reduce);
        tempMinusBtn.setUnLearnIcon(R.mipmap.icon_quick_temp_reduce_u);
        // The temperature and wind buttons get no select icon or select flag; they only switch
        // between learned and unlearned icons, following power.
        tempMinusBtn.setLearn(pwr);
        list.add(tempMinusBtn);

        RmShortcutBtnInfo tempAddBtn = new RmShortcutBtnInfo();
        tempAddBtn.setNameResId(R.string.common_device_quick_control_temperature_plus);
        tempAddBtn.setIconResId(R.mipmap.icon_quick_temp_plus);
        tempAddBtn.setUnLearnIcon(R.mipmap.icon_quick_temp_plus_u);
        tempAddBtn.setLearn(pwr);
        list.add(tempAddBtn);

        RmShortcutBtnInfo windAddBtn = new RmShortcutBtnInfo();
        windAddBtn.setNameResId(R.string.common_device_quick_control_wind_speed_plus);
        windAddBtn.setIconResId(R.mipmap.icon_quick_ac_wind_plus);
        windAddBtn.setUnLearnIcon(R.mipmap.icon_quick_ac_wind_plus_u);
        windAddBtn.setLearn(pwr);
        list.add(windAddBtn);

        RmShortcutBtnInfo windMinusBtn = new RmShortcutBtnInfo();
        windMinusBtn.setNameResId(R.string.common_device_quick_control_wind_speed_less);
        windMinusBtn.setIconResId(R.mipmap.icon_quick_ac_wind_reduce);
        windMinusBtn.setUnLearnIcon(R.mipmap.icon_quick_ac_wind_reduce_u);
        windMinusBtn.setLearn(pwr);
        list.add(windMinusBtn);

        return list;
    }
}
