/*
 * Reads the config/scene_description_info asset, parses it with fastjson as a JSON array of
 * SceneDescriptionInfo, and hands the list to the view.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.view.ISceneSelectTypeMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SceneSelectTypePresenter extends IBasePresenter<ISceneSelectTypeMvpView> {

    public void initData() {
        // Reads and parses on the calling thread. getMvpView is used without an attachment check,
        // so the view must already be attached.
        String config = BLFileUtils.readAssetsFile(BLAppUtils.getApp(), "config/scene_description_info");
        List<SceneDescriptionInfo> sceneDescriptionInfos = JSON.parseArray(config, SceneDescriptionInfo.class);
        getMvpView().updateView(sceneDescriptionInfos);
    }
}
