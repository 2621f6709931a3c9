/*
 * View for one linkage category that is given the affected IFTCategory when an edit or a deletion
 * completes.
 */
package cn.com.broadlink.unify.app.linkage.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;

public interface ILinkageCategoryEditMvpView extends IBaseMvpView {

    void onEditCompleted(IFTCategory iftCategory);

    void onDeleteCompleted(IFTCategory iftCategory);

}
