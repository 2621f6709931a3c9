/*
 * Loading view that receives a fetched install guide, or a failure signal carrying no details.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;

public interface IBeginInstallGuideView extends IBaseLoadingMvpView {

    void onQueryGuideSuccess(InstallGuideResult installProductListResult);

    void onQueryGuideFailure();

}
