/*
 * Startup screen contract listing the screens the loading flow can open: guide, login, home,
 * activation, server selection and resource download. It can also show a privacy dialog, an
 * operation ad and a skip countdown given in seconds.
 */
package cn.com.broadlink.unify.app.main.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;

public interface ILoadingMvpView extends IBaseMvpView {

    void toGuideActivity();

    void toAccountLoginActivity();

    void toHomeActivity();

    void showPricyDialog();

    void refreshSkipView(int second);

    void toAppActivateActivity();

    void toAppServerSelectActivity();

    void toAppResDownloadActivity(String lastLocalResVersion);

    void showOperationAd(AppAdInfo appAdObj);

    Context getContext();
}
