package cn.com.broadlink.unify.app.account.view;

import java.util.List;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPCompanyInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpHeaders;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultMerchantList;

/**
 * The screen that logs in to a merchant platform to link the account with it.
 */
public interface IBWPAccountLoginView extends IBaseMvpView {

    /** The login's outcome: the headers for later calls and the merchants of the account. */
    void loginResult(ParamBwpHeaders paramBwpHeaders, ResultMerchantList merchantListResult);

    /** The user belongs to several companies and must pick one. */
    void onSelectCompany(List<BWPCompanyInfo> companyInfoList);
}
