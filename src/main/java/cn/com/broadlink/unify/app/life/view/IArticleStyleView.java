/*
 * Callback for a finished upload on the article style screen, plus inherited loading display.
 */
package cn.com.broadlink.unify.app.life.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IArticleStyleView extends IBaseLoadingMvpView{
    void onUploadSuccess(String filePath);
}
