/*
 * Declares the outcomes of opening a device shortcut: not logged in, invalid family or invalid
 * device. It may instead route to the family main page or to the device's main page, passing the
 * resolved data.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

public interface IDeviceShortcutMvpView extends IProgressDialogMvpView {

    void notLogin();

    void invalidFamily();

    void invalidDevice();

    void toMainPage(BLFamilyInfo blFamilyInfo);

    void toDeviceMainPage(BLEndpointInfo blEndpointInfo);
}
