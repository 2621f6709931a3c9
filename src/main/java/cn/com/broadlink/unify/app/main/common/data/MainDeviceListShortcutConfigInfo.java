package cn.com.broadlink.unify.app.main.common.data;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * One rule of assets/main/device_list_shortcut_config.json: the products whose tile in the home
 * device list has a shortcut, and the action the shortcut takes.
 */
public class MainDeviceListShortcutConfigInfo {

    public List<String> supportPids = new ArrayList<>();

    public Action action;

    public List<String> getSupportPids() {
        return supportPids;
    }

    public void setSupportPids(List<String> supportPids) {
        this.supportPids = supportPids == null ? new ArrayList<String>() : supportPids;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * The action: its type (e.g. "fastControl") and its data, read as the type's parameters.
     */
    public static class Action {

        public String type;

        public Object data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /**
         * The data read as the given class; null without data.
         */
        public <T> T dataInfo(Class<T> type) {
            return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
        }
    }
}
