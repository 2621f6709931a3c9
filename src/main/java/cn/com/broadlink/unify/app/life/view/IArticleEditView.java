/*
 * Callbacks an article edit screen receives for uploads, saves, edits, publishing and deletes,
 * plus inherited loading display.
 */
package cn.com.broadlink.unify.app.life.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IArticleEditView extends IBaseLoadingMvpView {
    void onUploadSuccess(String filePath);

    void onSaveSuccess();
    void onDeleteContent(int theIndex);
    void onPublishSuccess();

    void onEditSuccess(int theIndex);

    void onPublishFailure();

    void onDeleteResult(boolean result);
}
