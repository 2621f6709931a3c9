/*
 * View for the linkage category list that is told when a save succeeds.
 */
package cn.com.broadlink.unify.app.linkage.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface ILinkageCategoryListMvpView extends IBaseMvpView {

    void onSaveSuccess();
}
