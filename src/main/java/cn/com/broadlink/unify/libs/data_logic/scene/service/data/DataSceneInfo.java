package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import java.util.List;

/**
 * A scene with its commands, as the scene list and the add/update calls carry it.
 */
public class DataSceneInfo extends BLSceneInfo {
    public List<SceneDevItemInfo> scenedev;

    public List<SceneDevItemInfo> getScenedev() {
        return scenedev;
    }

    public void setScenedev(List<SceneDevItemInfo> scenedev) {
        this.scenedev = scenedev;
    }

    /**
     * Copies the scene fields of the given scene into this one.
     */
    public void paste(BLSceneInfo sceneInfo) {
        setSceneId(sceneInfo.getSceneId());
        setFriendlyName(sceneInfo.getFriendlyName());
        setIcon(sceneInfo.getIcon());
        setFamilyId(sceneInfo.getFamilyId());
        setOrder(sceneInfo.getOrder());
        setExtend(sceneInfo.getExtend());
    }
}
