package cn.com.broadlink.unify.app.account.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;

/**
 * A screen that logs in to the account (by password or by code), and after login goes on by what the cloud tells:
 * another server, third-party binding, first family or the main screen.
 */
public interface IBroadlinkAccountLoginView extends IBaseMvpView {

    Context getContext();

    /** result is null when no answer came back. */
    void loginError(BLBaseResult result);

    void queryAccrossClusterUserInfoError(BLBaseResult result);

    void queryBindInfoError(BLBindInfoResult result);

    /** The account has third-party accounts that may be bound. */
    void toBindThirdAccountActivity(List<BLBindInfoResult.BindInfo> bindInfos);

    void toCreateFamilyActivity();

    void toMainActivity();

    /** The account lives on other servers; the user picks one. */
    void toSelectLoginServerActivity(ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> list);
}
