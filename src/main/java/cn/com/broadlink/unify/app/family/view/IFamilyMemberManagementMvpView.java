/*
 * Member management view contract on the progress-dialog view. Its callbacks deliver the loaded
 * member list, one user's info, a map of user info keyed by string, and an invalid login session.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : IFamilyMemberManagementMvpView
 */
public interface IFamilyMemberManagementMvpView extends IProgressDialogMvpView {

    void onLoadFamilyMemberComplete(ArrayList<DataFamilyMemberList.FamilyMember> memberList);

    void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo userInfo);

    void onLoadUserInfoSuccess(HashMap<String, BLGetUserInfoResult.UserInfo> map);

    void loginSessionInval();
}
