/*
 * Builds a SceneExecuteTaskInfo for a scene's status and hands it to the shared monitor's
 * websocket client. It also sums a timeout from the scene's stored command delays and registers it
 * with SceneExecuteTimeoutEmitter. Both paths read command rows through DBSceneHelper.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.executer;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

import java.util.List;

public class SceneExecuteStatusHandler {

    /**
     * RUNNING adds a single WAITING detail, and FAIL adds one FAIL detail per stored command. Any
     * other status, such as CANCEL, is posted with no detail entries. For example, a scene with 3
     * stored commands posted as FAIL carries 3 fail details.
     */
    public static void postExecute(String sceneId, String resultStatus) {
        DBSceneHelper dbSceneHelper = new DBSceneHelper(AppDBHelper.class);
        List<SceneDevItemInfo> devCmdInfos = dbSceneHelper.sceneDevCmdListList(sceneId);
        SceneExecuteTaskInfo taskInfo = new SceneExecuteTaskInfo();
        taskInfo.setResult(resultStatus);
        taskInfo.setSceneid(sceneId);
        if (SceneExecuteStatus.RUNNING.equalsIgnoreCase(resultStatus)) {
            SceneExecuteDetailInfo detailInfo = new SceneExecuteDetailInfo();
            detailInfo.setResult(SceneExecuteStatus.WAITING);
            taskInfo.getDetail().add(detailInfo);
        } else if (SceneExecuteStatus.FAIL.equalsIgnoreCase(resultStatus)) {
            for (SceneDevItemInfo ignored : devCmdInfos) {
                SceneExecuteDetailInfo detailInfo = new SceneExecuteDetailInfo();
                detailInfo.setResult(SceneExecuteStatus.FAIL);
                taskInfo.getDetail().add(detailInfo);
            }
        }
        BLSceneExecuteStatusMonitor.getInstance().getWebSocketClient().postSceneExecuteData(taskInfo);
    }

    public static void registerSceneTimeouter(String sceneId, String taskId) {
        DBSceneHelper dbSceneHelper = new DBSceneHelper(AppDBHelper.class);
        List<SceneDevItemInfo> devCmdInfos = dbSceneHelper.sceneDevCmdListList(sceneId);
        // For two commands with delays 1000 and 0, this gives 1000 + 5000 + 0 + 5000 = 11000. A
        // scene with no stored commands gets 0.
        int timeout = 0;

        // each command's delay plus 5 seconds
        for (SceneDevItemInfo sceneCmdInfo : devCmdInfos) {
            timeout += sceneCmdInfo.getContentInfo().getDelay();
            timeout += 5 * 1000;
        }
        // The timeout is keyed by the pair of scene id and task id.
        SceneExecuteTimeoutEmitter.getInstance().registerSceneTimeout(new String[]{sceneId, taskId}, timeout);
    }

    /**
     * Posts the given taskInfo unchanged, with no database read.
     */
    public static void postExecute(String sceneId, SceneExecuteTaskInfo taskInfo) {
        BLSceneExecuteStatusMonitor.getInstance().getWebSocketClient().postSceneExecuteData(taskInfo);
    }


}
