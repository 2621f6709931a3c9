/*
 * View contract for one-key scene device selection: the view receives a list of selection data and
 * an icon path string, and supplies a progress dialog.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.scene.model.data.SceneOneKeySelectData;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface ISceneOneKeySelectDevMvpView extends IBaseMvpView {

    void updateView(List<SceneOneKeySelectData> resultLsit);

    BLProgressDialog getProgressDialog();

    void iconPath(String iconPath);
}
