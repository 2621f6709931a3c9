/*
 * Member settings view contract: callbacks for a deleted member, given by its id, and a finished
 * admin transfer.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * Description : IFamilyMemberSetMvpView
 */
public interface IFamilyMemberSetMvpView extends IProgressDialogMvpView {

    void onMemberDeleteSuccess(String memberId);

    void onAdminTransferSuccess();
}
