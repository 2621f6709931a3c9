package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;

/**
 * The content of a scene command: its name, the delay in seconds before it runs, the
 * controls to send and the page's extra data as JSON text in extend.
 */
public class BLSceneContentInfo {
    public String name;
    public int delay;
    public String extend;
    public ArrayList<BLStdData> cmdParamList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public ArrayList<BLStdData> getCmdParamList() {
        return cmdParamList;
    }

    public void setCmdParamList(ArrayList<BLStdData> cmdParamList) {
        this.cmdParamList = cmdParamList;
    }

    /**
     * The extra data parsed from extend; null when there is none.
     */
    @JSONField(serialize = false, deserialize = false)
    public BLSceneContentExtendInfo getExtendInfo() {
        return extend == null || extend.isEmpty() ? null : JSON.parseObject(extend, BLSceneContentExtendInfo.class);
    }
}
