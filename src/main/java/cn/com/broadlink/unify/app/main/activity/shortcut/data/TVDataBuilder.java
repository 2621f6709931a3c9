/*
 * Builds the fixed seven-button shortcut list for a TV remote, with no endpoint state involved. It
 * matches the set-top box list except for a signal source button placed between volume up and
 * channel down. The order is power, mute, volume down, volume up, source, channel down, channel
 * up. Each button is identified only by its function string and carries a single icon.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class TVDataBuilder extends DataBuilder<RmShortcutBtnInfo> {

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
        list.add(volumeMinusBtn);

        RmShortcutBtnInfo volumePlusBtn = new RmShortcutBtnInfo();
        volumePlusBtn.setNameResId(R.string.common_device_quick_control_volume_plus);
        volumePlusBtn.setIconResId(R.mipmap.icon_quick_vol_plus);
        volumePlusBtn.setFunction("volume_up");
        list.add(volumePlusBtn);

        RmShortcutBtnInfo sourceBtn = new RmShortcutBtnInfo();
        sourceBtn.setNameResId(R.string.common_device_quick_control_signal_source);
        sourceBtn.setIconResId(R.mipmap.icon_quick_signal);
        // The source button sends the "tv_av" function, which no other remote builder here uses.
        sourceBtn.setFunction("tv_av");
        list.add(sourceBtn);

        RmShortcutBtnInfo channelMinusBtn = new RmShortcutBtnInfo();
        channelMinusBtn.setNameResId(R.string.common_device_quick_control_channel_less);
        channelMinusBtn.setIconResId(R.mipmap.icon_arrow_down);
        channelMinusBtn.setFunction("channel_down");
        list.add(channelMinusBtn);

        // Channel up comes last, and the arrow icons are the same ones the set-top box list uses.
        RmShortcutBtnInfo channelPlusBtn = new RmShortcutBtnInfo();
        channelPlusBtn.setNameResId(R.string.common_device_quick_control_channel_plus);
        channelPlusBtn.setIconResId(R.mipmap.icon_arrow_up);
        channelPlusBtn.setFunction("channel_up");
        list.add(channelPlusBtn);

        return list;
    }
}
