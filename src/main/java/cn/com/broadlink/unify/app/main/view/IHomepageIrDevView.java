/*
 * IR device view refreshed when a device status changes.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IHomepageIrDevView extends IBaseMvpView {
    void onDeviceStatusChanged();
}
