package cn.com.broadlink.unify.libs.data_logic.scene.data;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

/**
 * Progress of a local scene run: how many commands have run and the command just sent.
 */
public class BLSceneExecuteProgressResult extends BLBaseResult {
    public int progress;
    public SceneDevItemInfo devItemInfo;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public SceneDevItemInfo getDevItemInfo() {
        return devItemInfo;
    }

    public void setDevItemInfo(SceneDevItemInfo devItemInfo) {
        this.devItemInfo = devItemInfo;
    }

}
