package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import java.util.List;

/**
 * Reply of the history detail query: the run of each task, plus the total count of records.
 */
public class ResultSceneHistoryDetailList extends BaseResult {
    public int total;
    public List<SceneExecuteTaskInfo> scenedetail;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SceneExecuteTaskInfo> getScenedetail() {
        return scenedetail;
    }

    public void setScenedetail(List<SceneExecuteTaskInfo> scenedetail) {
        this.scenedetail = scenedetail;
    }

}
