/*
 * Builds a fixed three-button shortcut list for a TV box remote: power, mute and volume down, each
 * with only a name, an icon and a function string. No endpoint is read, so every call returns the
 * same buttons in the same order.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class TVBoxDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

    @Override
    public List<RmShortcutBtnInfo> build() {
        List<RmShortcutBtnInfo> list = new ArrayList<>();

        RmShortcutBtnInfo powerBtn = new RmShortcutBtnInfo();
        powerBtn.setNameResId(R.string.common_device_quick_control_power);
        powerBtn.setIconResId(R.mipmap.icon_quick_switch);
        powerBtn.setFunction("power");
        list.add(powerBtn);

        RmShortcutBtnInfo muteBtn = new RmShortcutBtnInfo();
        muteBtn.setNameResId(R.string.common_device_quick_control_mute);
        muteBtn.setIconResId(R.mipmap.icon_quick_mute);
        muteBtn.setFunction("mute");
        list.add(muteBtn);

        RmShortcutBtnInfo volumeMinusBtn = new RmShortcutBtnInfo();
        volumeMinusBtn.setNameResId(R.string.common_device_quick_control_volume_less);
        volumeMinusBtn.setIconResId(R.mipmap.icon_quick_vol_reduce);
        volumeMinusBtn.setFunction("volume_down");
        // The list ends here with three entries, so code that reads buttons by position must
        // expect that count.
        list.add(volumeMinusBtn);

        return list;
    }
}
