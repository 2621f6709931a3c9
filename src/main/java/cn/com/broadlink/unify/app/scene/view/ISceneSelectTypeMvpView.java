/*
 * View contract through which a presenter hands the view a list of scene descriptions to display.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface ISceneSelectTypeMvpView extends IBaseMvpView {

	void updateView(List<SceneDescriptionInfo> resultLsit);
}
