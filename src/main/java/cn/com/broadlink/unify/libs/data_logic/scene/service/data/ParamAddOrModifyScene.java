package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

/**
 * Request body adding or updating a scene with its commands.
 */
public class ParamAddOrModifyScene {
    public DataSceneInfo sceneInfo;

    public DataSceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(DataSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

}
