/*
 * Family settings view contract that joins the progress-dialog view with address matching. It adds
 * callbacks for a deleted family, an uploaded icon URL or an icon failure, and a member load that
 * carries a success flag along with the list.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;

import java.util.ArrayList;

/**
 * Description : IFamilySetMvpView
 */
public interface IFamilySetMvpView extends IProgressDialogMvpView, IFamilyAddressMatchView {

    void onFamilyDeleteSuccess();

    void onFamilyIconSuccess(String uploadFileUrl);

    void onFamilyMemberLoadSuccess(boolean isLoadSuccess, ArrayList<DataFamilyMemberList.FamilyMember> memberList);

    void onFamilyIconFail();
}
