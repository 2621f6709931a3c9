/*
 * View callbacks for a linkage category list: the presenter passes fetched categories, signals
 * when a refresh ends and reports a failed query.
 */
package cn.com.broadlink.unify.app.linkage.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;

import java.util.List;

public interface ICategoryListMvpView extends IBaseLoadingMvpView {

    void refreshCategoryList(List<IFTCategory> datas);

    void refreshCompleted();

    void onQueryError();
}
