/*
 * Builds the delete body as a list of entries that each carry only a scene id.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body deleting scenes by id.
 */
public class ParamDeleteSceneInfo {
    /**
     * Starts empty so entries can be added at once; setSceneList stores the given list as it is,
     * and null leaves nothing to add to.
     */
    public List<DeleteSceneInfo> sceneList = new ArrayList<>();

    public List<DeleteSceneInfo> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<DeleteSceneInfo> sceneList) {
        this.sceneList = sceneList;
    }

    public static class DeleteSceneInfo {
        public String sceneId;

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

    }

}
