package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.tool.libs.common.rxjava.RxThreadSwitcher;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.activity.AlextBindH5Activity;
import cn.com.broadlink.unify.app.main.view.ISkillApp2AppAccountLinkingMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultAlexaSkillBoundStatus;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Links the account to the Alexa skill with the code the Alexa app returned (app-to-app account
 * linking). A progress dialog shows while the cloud answers.
 */
public class SkillApp2AppAccountLinkingPresenter extends IBasePresenter<ISkillApp2AppAccountLinkingMvpView> {

    /** The Alexa client the Alexa app was opened with. */
    public static final String ALEXA_CLIENT_ID = "YOUR_ALEXA_CLIENT_ID";

    /** The redirect address the Alexa app was opened with. */
    public static final String ALEXA_REDIRECT_URI = "https://voice-link.example/alexaskill";

    public BLAccountService mAccountService;

    public SkillApp2AppAccountLinkingPresenter(BLAccountService accountService) {
        mAccountService = accountService;
    }

    /**
     * Enables the skill for the account. The view hears the outcome: success, or failure with the
     * server's result (null when the request itself failed).
     */
    public void alexaApp2AppAccountLinking(String code) {
        final BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
        if (progressDialog != null) {
            progressDialog.show();
        }
        mAccountService.alexaApp2AppAccountLinking(code, AlextBindH5Activity.SKILLID, ALEXA_CLIENT_ID, ALEXA_REDIRECT_URI,
                AlextBindH5Activity.CLIENT_ID,
                OnlineH5UrlManager.getInstance().url(OnlineH5Ids.THIRD_VOICE_ALEXA_REDIRECT_URL),
                AlextBindH5Activity.STAGE)
                .compose(RxThreadSwitcher.<ResultAlexaSkillBoundStatus>switchObservable())
                .subscribe(new Observer<ResultAlexaSkillBoundStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResultAlexaSkillBoundStatus result) {
                        dismiss(progressDialog);
                        if (isViewAttached()) {
                            getMvpView().onLinkingCompleted(result != null && result.isSuccess(), result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(progressDialog);
                        if (isViewAttached()) {
                            getMvpView().onLinkingCompleted(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void dismiss(BLProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
