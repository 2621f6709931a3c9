/*
 * Builds a fixed two-button shortcut list, power on then power off, with the function strings "on"
 * and "off". This override takes no endpoint, so the list never reflects device state and no
 * select or learn flags are set.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class PowerDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

    @Override
    public List<RmShortcutBtnInfo> build() {
        List<RmShortcutBtnInfo> list = new ArrayList<>();

        RmShortcutBtnInfo powerOnInfo = new RmShortcutBtnInfo();
        powerOnInfo.setNameResId(R.string.common_scene_switch_on_display);
        powerOnInfo.setIconResId(R.mipmap.icon_quick_switch_s);
        powerOnInfo.setFunction("on");
        list.add(powerOnInfo);

        RmShortcutBtnInfo powerOffInfo = new RmShortcutBtnInfo();
        powerOffInfo.setNameResId(R.string.common_scene_switch_off_display);
        powerOffInfo.setIconResId(R.mipmap.icon_quick_switch);
        powerOffInfo.setFunction("off");
        list.add(powerOffInfo);

        return list;
    }
}
