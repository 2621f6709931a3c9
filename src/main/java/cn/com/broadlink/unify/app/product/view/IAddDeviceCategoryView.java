/*
 * Marker view type for the add-device category screen that adds nothing to the loading view it
 * extends.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IAddDeviceCategoryView extends IBaseLoadingMvpView {
}
