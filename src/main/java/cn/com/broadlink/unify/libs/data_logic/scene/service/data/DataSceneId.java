package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

/**
 * Reply data of adding a scene: the id the server gave it.
 */
public class DataSceneId {
    public String sceneId;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

}
