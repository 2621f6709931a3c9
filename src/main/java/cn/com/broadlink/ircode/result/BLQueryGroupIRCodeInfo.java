package cn.com.broadlink.ircode.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IR codes of one remote (endpoint) as the cloud keeps them: a free-form description of the
 * remote ("codeDesc", JSON text such as the matched code's "codeUrl") and one entry per key.
 * The JSON names are the field names.
 */
public class BLQueryGroupIRCodeInfo {

    private String endpointId;
    private String codeDesc;
    private ArrayList<BLIRDataInfo> irData = new ArrayList<>();

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    /** The key entries; never null, callers add to it. */
    public ArrayList<BLIRDataInfo> getIrData() {
        return irData;
    }

    /** This info as the cloud takes it: endpointId, codeDesc (when set) and irData. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("endpointId", endpointId);
        json.put("codeDesc", codeDesc);
        JSONArray array = new JSONArray();
        for (BLIRDataInfo info : irData) {
            JSONObject item = new JSONObject();
            item.put("code", info.getCode());
            item.put("function", info.getFunction());
            item.put("icon", info.getIcon());
            item.put("name", info.getName());
            item.put("extend", info.getExtend());
            item.put("type", info.getType());
            item.put("orderIndex", info.getOrderIndex());
            array.put(item);
        }
        json.put("irData", array);
        return json;
    }

    /** Reads the cloud's JSON; missing texts stay null, missing numbers 0. */
    public static BLQueryGroupIRCodeInfo fromJson(JSONObject json) {
        BLQueryGroupIRCodeInfo info = new BLQueryGroupIRCodeInfo();
        info.endpointId = json.optString("endpointId", null);
        info.codeDesc = json.optString("codeDesc", null);
        JSONArray array = json.optJSONArray("irData");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BLIRDataInfo data = info.new BLIRDataInfo();
            data.setCode(item.optString("code", null));
            data.setFunction(item.optString("function", null));
            data.setIcon(item.optString("icon", null));
            data.setName(item.optString("name", null));
            data.setExtend(item.optString("extend", null));
            data.setType(item.optInt("type"));
            data.setOrderIndex(item.optInt("orderIndex"));
            info.irData.add(data);
        }
        return info;
    }

    /** One key of the remote: its IR code (hex), function name, display name, icon, order and extras. */
    public class BLIRDataInfo {
        private String code;
        private String function;
        private String icon;
        private String name;
        private String extend;
        private int type;
        private int orderIndex;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }
}
