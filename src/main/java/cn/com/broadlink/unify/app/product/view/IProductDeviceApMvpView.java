package cn.com.broadlink.unify.app.product.view;

import android.content.Context;
import android.net.wifi.ScanResult;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

import java.util.List;

/**
 * A screen that scans for the access points devices open in AP mode and connects the phone to one.
 * Results may arrive off the main thread.
 */
public interface IProductDeviceApMvpView extends IProgressDialogMvpView, IProgressBarMvpView {

    /**
     * Scanning could not start (Wi-Fi off or the scan refused).
     */
    void onStartScanWifiError();

    /**
     * The device access points found by one scan round; may be empty.
     */
    void onDeviceAPScanResult(List<ScanResult> apList);

    void onDeviceAPConnectResult(String ssid, boolean isConnected);

    Context getContext();
}
