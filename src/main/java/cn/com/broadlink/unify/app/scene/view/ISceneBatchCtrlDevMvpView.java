/*
 * View contract for batch device control that adds nothing to IBaseMvpView.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface ISceneBatchCtrlDevMvpView extends IBaseMvpView {
}
