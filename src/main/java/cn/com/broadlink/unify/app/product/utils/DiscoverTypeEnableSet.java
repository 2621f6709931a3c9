/*
 * Static scan flags shared across discoverers; DiscoverDeviceBLE reads needScanBLEDevice.
 */
package cn.com.broadlink.unify.app.product.utils;

public class DiscoverTypeEnableSet {

    public static boolean needScanApDevice = false;
    public static boolean needScanBLEDevice = false;
}
