package cn.com.broadlink.unify.libs.data_logic.product.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import java.util.List;

/**
 * Process-wide state for choosing a device configuration method. It holds the product's config
 * method list, the first method tried as an int code (-1 means not chosen), and device details
 * such as gateway, version and dids. getTargetMethod and getOtherMethod split the config list by
 * whether an entry's method code equals firstMethod. Every setter and clear return the shared
 * INSTANCE, not the receiver, so chained calls always carry on against INSTANCE.
 */
public class ConfigMethodSwitcher {

    public AddDeviceProductInfo mAddProductInfo;
    public BLProductInfo        mBLProductInfo;
    /**
     * -1 stands for "no method chosen yet", and isInit checks for it.
     */
    public int                  firstMethod = -1;
    public BLEndpointInfo       mGatewayDevice;
    public String               mDeviceVersion;
    public String               mSubDid;
    public String               mConfigDid;
    /**
     * The shared instance that all setters return. The class still has a public default
     * constructor, so other instances can be made, but chaining on them switches to INSTANCE after
     * the first call.
     */
    public static final ConfigMethodSwitcher INSTANCE = new ConfigMethodSwitcher();

    /**
     * Resets every field to its unset value, with firstMethod back to -1, so isInit becomes false
     * until it is set again.
     */
    public ConfigMethodSwitcher clear() {
        setFirstMethod(-1);
        setAddProductInfo(null);
        setBLProductInfo(null);
        setGatewayDevice(null);
        setDeviceVersion(null);
        setSubDid(null);
        setConfigDid(null);
        return INSTANCE;
    }

    public AddDeviceProductInfo getAddProductInfo() {
        return mAddProductInfo;
    }

    public BLProductInfo getBLProductInfo() {
        return mBLProductInfo;
    }

    public String getConfigDid() {
        return mConfigDid;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public int getFirstMethod() {
        return firstMethod;
    }

    public BLEndpointInfo getGatewayDevice() {
        return mGatewayDevice;
    }

    /**
     * Returns the first config entry whose method code differs from firstMethod. For codes [2, 1,
     * 0] and firstMethod 2 this gives the entry for 1, and the entry for 0 is never reached. If
     * firstMethod is -1, it gives the first entry. It returns null when there is no product info,
     * the list is null, or every entry matches.
     */
    public AddDeviceConfigInfo getOtherMethod() {
        AddDeviceProductInfo addProductInfo = getAddProductInfo();
        if (addProductInfo != null) {
            List<AddDeviceConfigInfo> configMethods = addProductInfo.getConfigmethod();
            if (configMethods != null) {
                for (AddDeviceConfigInfo info : configMethods) {
                    if (info.getConfigmethodname() != firstMethod) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public String getSubDid() {
        return mSubDid;
    }

    /**
     * Returns the first config entry whose method code equals firstMethod. For codes [2, 1] and
     * firstMethod 1 it gives the second entry. It returns null if nothing matches, which includes
     * firstMethod -1 unless an entry uses -1.
     */
    public AddDeviceConfigInfo getTargetMethod() {
        AddDeviceProductInfo addProductInfo = getAddProductInfo();
        if (addProductInfo != null) {
            List<AddDeviceConfigInfo> configMethods = addProductInfo.getConfigmethod();
            if (configMethods != null) {
                for (AddDeviceConfigInfo info : configMethods) {
                    if (info.getConfigmethodname() == firstMethod) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the product's config list has at least two entries. A null product or a null
     * list counts as false.
     */
    public boolean hasMultiMethod() {
        AddDeviceProductInfo addProductInfo = getAddProductInfo();
        if (addProductInfo != null) {
            List<AddDeviceConfigInfo> configmethod = addProductInfo.getConfigmethod();
            if (configmethod != null && configmethod.size() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both a chosen method and product info. Setting only one of them still reports false.
     */
    public boolean isInit() {
        if (firstMethod != -1 && mAddProductInfo != null) {
            return true;
        }
        return false;
    }

    public ConfigMethodSwitcher setAddProductInfo(AddDeviceProductInfo addProductInfo) {
        mAddProductInfo = addProductInfo;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setBLProductInfo(BLProductInfo productInfo) {
        mBLProductInfo = productInfo;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setConfigDid(String configDid) {
        this.mConfigDid = configDid;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setDeviceVersion(String deviceVersion) {
        mDeviceVersion = deviceVersion;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setFirstMethod(int firstMethod) {
        this.firstMethod = firstMethod;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setGatewayDevice(BLEndpointInfo gatewayDevice) {
        mGatewayDevice = gatewayDevice;
        return INSTANCE;
    }

    public ConfigMethodSwitcher setSubDid(String subDid) {
        this.mSubDid = subDid;
        return INSTANCE;
    }
}
