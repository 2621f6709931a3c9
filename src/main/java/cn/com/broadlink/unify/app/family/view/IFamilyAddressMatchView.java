/*
 * View callback contract for address matching: a presenter reports a found country and province
 * match through onCountryFindSuccess.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;

/**
 * Description : IFamilyAddressMatchView
 */
public interface IFamilyAddressMatchView extends IBaseMvpView {

    void onCountryFindSuccess(MatchCountryProvinceInfo info);
}
