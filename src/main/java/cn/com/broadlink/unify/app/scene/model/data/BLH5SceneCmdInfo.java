/*
 * Holds one scene command set: a display name, a target device id and its gateway id, extra text,
 * and a list of named commands, each carrying parameter names and their values.
 */
package cn.com.broadlink.unify.app.scene.model.data;

import java.util.ArrayList;
import java.util.List;

public class BLH5SceneCmdInfo {
    public String name;
    public String did;
    public String gatewayDid;
    public String extend;
    public List<CmdsBean> cmds = new ArrayList<>();

    public static class CmdsBean {
        public List<String> params = new ArrayList<String>();
        public List<Object> vals = new ArrayList<Object>();
        public String name;
    }
}
