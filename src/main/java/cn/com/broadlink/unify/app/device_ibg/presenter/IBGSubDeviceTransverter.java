/*
 * Converts an IBGSubDeviceInfo into a BLDNADevice that is linked to a given parent did. Callers
 * reach it through a single, lazily created shared instance.
 */
package cn.com.broadlink.unify.app.device_ibg.presenter;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGSubDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;

public class IBGSubDeviceTransverter {

    public volatile static IBGSubDeviceTransverter mInstance = null;

    /**
     * Double-checked locking. The volatile field makes the finished instance visible to other
     * threads, and the inner check stops two threads from each creating one.
     */
    public static IBGSubDeviceTransverter Instance(){
        if(mInstance == null){

            synchronized (IBGSubDeviceTransverter.class){
                if(mInstance == null) {
                    mInstance = new IBGSubDeviceTransverter();
                }
            }
        }
        return mInstance;
    }

    public BLDNADevice toDnaDevice(IBGSubDeviceInfo infos, String parentDid){

        BLDNADevice dev = new BLDNADevice();

        dev.setDid(infos.getDid());
        dev.setPid(infos.getPid());
        // The mac is derived from the did and the type from the pid, so both follow the
        // sub-device's own identifiers.
        dev.setMac(EndpointUtils.did2mac(infos.getDid()));
        dev.setKey("00000000000000000000000000000000");
        dev.setType((int)EndpointUtils.pid2type(infos.getPid()));
        dev.setName(infos.getName());

        // Links the sub-device to the parent device whose did the caller passes in.
        dev.setpDid(parentDid);

        return dev;
    }

}
