/*
 * Loading view for the device category screen, fed by two queries. The category query delivers a
 * pair of product types and product guides, or a bare failure. The install-guide query delivers
 * its result, or on failure the raw BaseDataResult. onLoadingDetail toggles a separate loading
 * state.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductGuideListInfo;

import androidx.core.util.Pair;

import java.util.List;

public interface IDeviceCategoryListView extends IBaseLoadingMvpView {

    void onQueryCategoryListSuccess(Pair<List<InstallProductListResult.ProductType> ,List<ProductGuideListInfo>> productTypeList);

    void onQueryCategoryListFailure();

    void onQueryInstallGuideSuccess(InstallGuideResult installProductListResult);

    void onQueryInstallGuideFailure(BaseDataResult baseDataResult);

    void onLoadingDetail(boolean isLoading);

}
