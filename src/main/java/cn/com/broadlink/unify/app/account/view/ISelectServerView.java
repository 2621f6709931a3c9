package cn.com.broadlink.unify.app.account.view;

import java.util.List;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * The screen that picks the server an account lives on, then logs in there.
 */
public interface ISelectServerView extends IBaseMvpView {

    BLProgressDialog bLProgressDialog();

    void queryBindInfoError(BLBindInfoResult bindInfoResult);

    void toBindThirdAccountActivity(List<BLBindInfoResult.BindInfo> bindList);

    void toCreateFamilyActivity();

    void toMainActivity();
}
