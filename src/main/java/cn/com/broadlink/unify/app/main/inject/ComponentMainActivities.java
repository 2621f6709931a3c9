/*
 * Lists the main-module screens as abstract methods with no parameters, one per activity type, and
 * holds no state and no bodies. Each method has a companion class in this package named
 * ComponentMainActivities_ plus the method name with its first letter raised, such as
 * ComponentMainActivities_LoadingActivity for loadingActivity. That class declares the injector
 * subcomponent for the activity.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.AppActivateQRCodeInputActivity;
import cn.com.broadlink.unify.app.main.activity.AppActivateScanQRCodeActivity;
import cn.com.broadlink.unify.app.main.activity.CommonSetActivity;
import cn.com.broadlink.unify.app.main.activity.DataDownloadActivity;
import cn.com.broadlink.unify.app.main.activity.HomeFamilyDeviceEditActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.main.activity.NightModeActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceBindActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceServiceActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceRMGateWayListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;

public abstract class ComponentMainActivities {

    /**
     * This type and ProductInfoActivity come from the product view package; the other twelve come
     * from the main activity packages.
     */
    public abstract AddDeviceRMGateWayListActivity gateWayListActivity();

    public abstract LoadingActivity loadingActivity();

    public abstract HomepageActivity homepageActivity();

    public abstract HomeFamilyDeviceEditActivity homeFamilyDeviceEditActivity();

    public abstract CommonSetActivity commonSetActivity();

    /**
     * The method name and the returned type differ in word order; the companion class follows the
     * method name, ComponentMainActivities_ScanAppActivateQRCodeActivity.
     */
    public abstract AppActivateScanQRCodeActivity scanAppActivateQRCodeActivity();

    public abstract AppActivateQRCodeInputActivity appActivateQRCodeInputActivity();

    public abstract ThirdPartyVoiceServiceActivity thirdPartyVoiceServiceActivity();

    public abstract ThirdPartyVoiceBindActivity thirdPartyVoiceBindActivity();

    public abstract NightModeActivity nightModeActivity();

    public abstract DataDownloadActivity dataDownloadActivity();

    public abstract CommonQrCodeScanActivity commonQrCodeScanActivity();

    /**
     * The companion class is ComponentMainActivities_QrInputActivity, named after this method
     * rather than after CommonQrInputActivity.
     */
    public abstract CommonQrInputActivity qrInputActivity();

    public abstract ProductInfoActivity productInfoActivity();

}
