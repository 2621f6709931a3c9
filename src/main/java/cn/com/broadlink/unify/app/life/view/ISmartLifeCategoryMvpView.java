/*
 * Callbacks for loading article categories, first from the database and then with a success flag
 * from the later load.
 */
package cn.com.broadlink.unify.app.life.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;

import java.util.List;

public interface ISmartLifeCategoryMvpView extends IBaseMvpView {

    void onStartLoading();

    void onLoadingDBCompleted(List<ArticleCategory> articleCategories);

    void onLoadingCompleted(boolean isSuccess, List<ArticleCategory> articleCategories);
}
