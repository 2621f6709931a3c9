/*
 * Device edit screen notified once a changed endpoint order has been saved.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface IHomePageDeviceEditMvpView extends IProgressDialogMvpView {

    /**
     * 修改列表顺序成功
     */
    void onModifyEndpointListOrderSuccess();
}
