/*
 * Smart-config variant of the device probe view that adds no callbacks of its own.
 */
package cn.com.broadlink.unify.app.product.view;

public interface ISmartConfigProbeDeviceMvpView extends IProbeDeviceMvpView {
}
