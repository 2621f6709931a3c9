/*
 * View that is given the resulting IFTCategory once creating a linkage category completes.
 */
package cn.com.broadlink.unify.app.linkage.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;

public interface ILinkageCategoryAddMvpView extends IBaseMvpView {

    void onCreateCompleted(IFTCategory iftCategory);

}
