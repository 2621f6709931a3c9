/*
 * View contract for following a scene run: it receives each changed execution task, and a separate
 * call when execution completes.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;

public interface ISceneDeviceExecuteStatusMvpView extends IBaseMvpView {

	void onExecuteChanged(SceneExecuteTaskInfo taskInfo);

	void onExecuteComplete();
}
