/*
 * Holds one row of a scene selection list: an AdapterDataType tag and, when set, the BLSceneInfo
 * it shows, with public fields mirrored by getters and setters.
 */
package cn.com.broadlink.unify.app.widget.activity.data;

import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

public class SceneSelectData {

    public AdapterDataType type;

    public BLSceneInfo     sceneInfo;

    /**
     * Only the type is set, so sceneInfo stays null.
     */
    public SceneSelectData(AdapterDataType type) {
        setType(type);
    }

    public SceneSelectData(AdapterDataType type, BLSceneInfo sceneInfo) {
        setType(type);
        setSceneInfo(sceneInfo);
    }

    public BLSceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public AdapterDataType getType() {
        return type;
    }

    public void setSceneInfo(BLSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public void setType(AdapterDataType type) {
        this.type = type;
    }
}
