/*
 * Declares the single callback that delivers a list of IFTTT entries, on top of the progress
 * dialog view contract.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.List;

public interface IDeviceIFTTTListView extends IProgressDialogMvpView {

    void getNotifyIfTTTInfo(List<IFTTTInfo> info);
}
