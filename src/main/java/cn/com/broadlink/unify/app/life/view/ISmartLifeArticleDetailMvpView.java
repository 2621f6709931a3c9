/*
 * Callbacks for an article detail screen: loading from the database and then with a server result,
 * paging comments, and publishing a comment, with progress dialogs inherited from the base view.
 */
package cn.com.broadlink.unify.app.life.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;

import java.util.List;

public interface ISmartLifeArticleDetailMvpView extends IProgressDialogMvpView {
    void onStartLoadData();

    void onLoadDBCompleted(ArticleDetailInfo articleDetailInfo);

    void onLoadCompleted(BaseResult baseResult, ArticleDetailInfo articleDetailInfo);

    void loadCommentStart();

    /**
     * pageNum tells which page the comment list belongs to.
     */
    void loadCommentCompleted(int pageNum, List<ArticleCommentInfo> list);

    void publishCommentCompleted(ArticleCommentInfo commentInfo);
}
