/*
 * Declares callbacks for editing an IFTTT entry, each passing back the affected IFTTTInfo after a
 * deletion or an add-or-update.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

public interface IDeviceIFTTTModifyView extends IProgressDialogMvpView {

    void onDeleteSuccess(IFTTTInfo data);

    void addOrUpdateSuccc(IFTTTInfo ifttt);
}
