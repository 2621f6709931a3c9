package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import java.util.List;

/**
 * Reply data of the scene list query.
 */
public class DataSceneList {
    public List<DataSceneInfo> scenes;

    public List<DataSceneInfo> getScenes() {
        return scenes;
    }

    public void setScenes(List<DataSceneInfo> scenes) {
        this.scenes = scenes;
    }

}
