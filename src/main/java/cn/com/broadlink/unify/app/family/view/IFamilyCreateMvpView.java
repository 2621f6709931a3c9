/*
 * Family creation view contract: adds to the progress-dialog view one callback carrying the
 * created family.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * Description : FamilyCreateMvpView
 */
public interface IFamilyCreateMvpView extends IProgressDialogMvpView {

    void crateFamilySuccess(BLFamilyInfo familyInfo);

}
