/*
 * View contract for joining a family, built on the progress-dialog view. It receives callbacks for
 * the downloaded family data, a finished join, fetched user info, a matched country and province,
 * and an invalid login session.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * Description : IFamilyJoinInfoMvpView
 */
public interface IFamilyJoinInfoMvpView extends IProgressDialogMvpView {

    void onDownFamilyDataSuccess(BLFamilyInfo result);

    void joinFamilySuccess();

    void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo userInfo);

    void onCountryFindSuccess(MatchCountryProvinceInfo result);

    void loginSessionInval();
}
