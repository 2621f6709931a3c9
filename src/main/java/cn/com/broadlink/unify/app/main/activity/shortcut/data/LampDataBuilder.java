/*
 * Builds the shortcut buttons for a lamp endpoint from its cached power status and its product
 * profile. A power button is always present. Two brightness buttons are added only when the
 * profile text mentions brightness, and they are learnable only while the lamp counts as on. Each
 * button carries a function string: "power", "brightness-" or "brightness+".
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;

import java.util.ArrayList;
import java.util.List;

public class LampDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

    @Override
    public List<RmShortcutBtnInfo> build(BLEndpointInfo endpointInfo) {
        Integer pwr = EndpointPwrStatusQueryHelper.getInstance().cacheStatusPwr(endpointInfo.getEndpointId());
        // A missing cache entry counts as on, so an endpoint with no cached status shows power
        // selected; only null or 1 gives on, and a cached 0 gives off.
        boolean on = pwr == null || pwr == 1;

        String profile = EndpointProfileTools.profileStrByPid(endpointInfo.getProductId());
        // This is a plain substring test on the whole profile string, so "brightness" anywhere in
        // it enables the pair; a null profile yields only the power button.
        boolean hasBrightness = profile != null && profile.contains("brightness");

        List<RmShortcutBtnInfo> list = new ArrayList<>();

        RmShortcutBtnInfo powerBtn = new RmShortcutBtnInfo();
        powerBtn.setNameResId(R.string.common_device_quick_control_power);
        powerBtn.setIconResId(R.mipmap.icon_quick_switch);
        powerBtn.setSelectIcon(R.mipmap.icon_quick_switch_s);
        powerBtn.setFunction("power");
        powerBtn.setSelect(on);
        list.add(powerBtn);

        if (hasBrightness) {
            RmShortcutBtnInfo minusBtn = new RmShortcutBtnInfo();
            minusBtn.setNameResId(R.string.common_device_quick_control_light_decrease);
            minusBtn.setIconResId(R.mipmap.icon_quick_bright_reduce);
            minusBtn.setUnLearnIcon(R.mipmap.icon_quick_bright_reduce_u);
            minusBtn.setFunction("brightness-");
            minusBtn.setLearn(on);
            list.add(minusBtn);

            RmShortcutBtnInfo plusBtn = new RmShortcutBtnInfo();
            plusBtn.setNameResId(R.string.common_device_quick_control_light_increase);
            plusBtn.setIconResId(R.mipmap.icon_quick_bright_plus);
            plusBtn.setUnLearnIcon(R.mipmap.icon_quick_bright_plus_u);
            plusBtn.setFunction("brightness+");
            plusBtn.setLearn(on);
            list.add(plusBtn);
        }

        return list;
    }
}
