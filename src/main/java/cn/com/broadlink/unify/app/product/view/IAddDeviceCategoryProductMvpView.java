/*
 * Callbacks a presenter uses to drive a category-and-product picker: it signals that a category
 * query is starting, hands over the category list, and hands over one category's products together
 * with that category.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import java.util.List;

public interface IAddDeviceCategoryProductMvpView extends IBaseMvpView {

    void startQueryCategoryList();

    void refreshCategoryList(List<AddDeviceCategoryInfo> lists);

    void onGetProductList(AddDeviceCategoryInfo addDeviceCategoryInfo, List<AddDeviceProductInfo> products);

    Context getContext();

}
