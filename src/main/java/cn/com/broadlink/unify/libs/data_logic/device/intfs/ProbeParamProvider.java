/*
 * Supplies a probe's device id and address, and cancels scanning.
 */
package cn.com.broadlink.unify.libs.data_logic.device.intfs;

/**
 * 获取探测接口的相关参数
 */
public interface ProbeParamProvider {
    String deviceDid();

    String deviceAddress();

    void  scanDeviceCancel();
}
