/*
 * Callback that receives the fresh devices after each scan.
 */
package roku.discovery;

import java.util.List;

import roku.discovery.model.DeviceInfo;

public interface ProbeListener {

    /**
     * 一次扫描完成之后的回调
     */
    void onProbed(List<DeviceInfo> device);
}
