/*
 * Progress-dialog view for devices being configured: it takes refreshed adapter items and hears of
 * failure, completion, a missing product, or a product-info timeout for one device.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.view.adapter.ConfigDeviceListAdapter;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

import java.util.List;

public interface IConfigDeviceListView extends IProgressDialogMvpView {

    void updateList(List<ConfigDeviceListAdapter.Item> list);

    void onFail();

    void configFinish();

    void onProductInfoNotExist();

    void onProductInfoTimeout(BLDNADevice device);
}
