/*
 * IR device edit screen told which IRDeviceInfo was deleted.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

public interface IHomepageIrDevEditView extends IProgressDialogMvpView {

    void onDeleteSuccess(IRDeviceInfo irDeviceInfo);
}
