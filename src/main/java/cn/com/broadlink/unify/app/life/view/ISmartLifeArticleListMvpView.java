/*
 * Callbacks for an article list that refreshes and loads more pages; each completion reports
 * success and the loaded articles.
 */
package cn.com.broadlink.unify.app.life.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;

import java.util.List;

public interface ISmartLifeArticleListMvpView extends IBaseMvpView {

    void onStartRefreshData();

    void refreshCompleted(boolean isSuccess, List<ArticleIntroduce> list);

    void loadMoreCompleted(boolean isSuccess, List<ArticleIntroduce> list);
}
