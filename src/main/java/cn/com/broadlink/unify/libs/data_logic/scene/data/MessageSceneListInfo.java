package cn.com.broadlink.unify.libs.data_logic.scene.data;

import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import java.util.List;

/**
 * EventBus message with the current family's scenes after a sync; status is
 * BLSceneSyncService.NOTIFY_STATUS_SUCCESS or NOTIFY_STATUS_FAIL (then the list is null).
 */
public class MessageSceneListInfo {
    public List<BLSceneInfo> sceneList;
    public int status;

    public List<BLSceneInfo> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<BLSceneInfo> sceneList) {
        this.sceneList = sceneList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MessageSceneListInfo(List<BLSceneInfo> sceneList, int status) {
        this.sceneList = sceneList;
        this.status = status;
    }
}
