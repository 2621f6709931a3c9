/*
 * Declares callbacks for a user comment holder: start loading, take a list of ArticleCommentInfo
 * with a current value, add one comment, and set a load-more-failure click listener.
 */
package cn.com.broadlink.unify.app.life.presenter;

import android.view.View;

import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;

import java.util.List;

public interface IUserCommentDataDelegate {

    void startLoading();

    void loadCompleted(int current, List<ArticleCommentInfo> list);

    void publishComment(ArticleCommentInfo info);

    void setLoadMoreFailClickListener(View.OnClickListener loadFailListener);
}
