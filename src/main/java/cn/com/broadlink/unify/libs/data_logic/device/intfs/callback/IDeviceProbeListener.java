package cn.com.broadlink.unify.libs.data_logic.device.intfs.callback;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.List;

/**
 * 设备探测回调类
 */
public interface IDeviceProbeListener {
    /**
     * 设备探测回调
     * @param devices 探测到的设备
     */
    void onConfigResult(List<BLDNADevice> devices);

    /**
     * 探测进度回调
     * @param progress 进度
     */
    void onConfigProgress(int progress);
}
