/*
 * View contract for a scene detail screen that reports the results of updating, starting and
 * cancelling a scene, and supplies the dialog shown during an update.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface ISceneInfoMvpView extends IBaseMvpView {

    void onUpdateSceneSucc();

    void onUpdateSceneFail();

    void onStartExecFail();

    void onCancelComplete();

    void onCancelFail();

    BLProgressDialog showUpdateDialog();
}
