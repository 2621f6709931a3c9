/*
 * Marker view contract for the Wi-Fi input screen, with no callbacks beyond the base MVP view.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IInputWifiView extends IBaseMvpView {
}
