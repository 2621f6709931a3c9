/*
 * MVP view contract for install preparation: the presenter sends the chosen install package either
 * to a page that gathers more input or straight to the install page.
 */
package cn.com.broadlink.unify.app.device_ibg.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;

public interface IInstallDevicePrepareView extends IBaseMvpView {
    void toInputMoreContentPage(IBGInstallPackageInfo module);
    void toInstallPage(IBGInstallPackageInfo module);
}
