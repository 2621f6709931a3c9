/*
 * Declares callbacks for a three-step device diagnosis: success or failure of each step, an error
 * code only for step three, and overall outcome views.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IDeviceDiagnosisView extends IBaseMvpView {
    void showSuccessView();

    void showFailView();

    void onStep1Success();

    void onStep1Failed();

    void onStep2Success();

    void onStep2Failed();

    void onStep3Success();

    void onStep3Failed(int errorCode);
}
