package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * Data of a sceneControl action: the scene to run.
 */
public class IFTActionDataScene {

    public String sceneId;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
