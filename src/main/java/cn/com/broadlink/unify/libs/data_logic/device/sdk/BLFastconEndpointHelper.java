/*
 * Manages Fastcon sub-devices that sit behind a parent endpoint, using dnaControl actions
 * addressed to that parent. It lists the children page by page, tells the parent to open config
 * for a child, adds a child, and maps the child's add-status reply to a simple config state.
 * Listing and the config switch both use the "fastcon_no_config" action and differ by the "act"
 * field. The class keeps no state beyond its lazily created singleton.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconConfigResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointListResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

public class BLFastconEndpointHelper {

    /**
     * Lazy singleton using double-checked locking on the volatile mInstance.
     */
    public static BLFastconEndpointHelper getInstance() {
        if (mInstance == null) {
            synchronized (BLFastconEndpointHelper.class) {
                if (mInstance == null) {
                    mInstance = new BLFastconEndpointHelper();
                }
            }
        }
        return mInstance;
    }

    public static volatile BLFastconEndpointHelper mInstance;

    /**
     * 查询子设备列表
     */
    private FastconEndpointListResult queryClientList(String parentEndpointId, int index, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("did",parentEndpointId);
            // act 0 asks for the child list; fastconNoConfig uses act 1 on the same action.
            json.put("act",0);
            json.put("count",count);
            json.put("index",index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FastconEndpointListResult result = sdkControl(parentEndpointId,json.toString(), FastconEndpointListResult.class);
        if(result != null && result.getStatus() == 0 && result.getData() != null &&
                result.getData().getDevlist() != null && !result.getData().getDevlist().isEmpty()){
            for (FastconEndpointInfo endpointInfo: result.getData().getDevlist()){
                endpointInfo.setpDid(parentEndpointId);
            }
            return result;
        }
        return null;
    }

    /**
     * An empty or null response gives null; otherwise fastjson maps the response into
     * responseClass.
     */
    private <T> T sdkControl(String endpointId, String data, Class<T> responseClass) {
        String responseStr = BLLet.Controller.dnaControl(endpointId, null, data, "fastcon_no_config", null);
        if(!TextUtils.isEmpty(responseStr)) {
            return JSON.parseObject(responseStr, responseClass);
        }
        return null;
    }

    /**
     * 配置子设备给SDK
     */
    public BLBaseResult configClientEndpoint(String parentEndpointId, String clientId) {
        JSONObject json = new JSONObject();
        try {
            json.put("xml",1);
            json.put("timeout",30);
            json.put("did",clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dna_chl_str = BLLet.Controller.dnaControl(parentEndpointId,
                null, json.toString(),
                "fastcon_device_add", null);
        if(!TextUtils.isEmpty(dna_chl_str)) {
            return JSON.parseObject(dna_chl_str, BLBaseResult.class);
        }
        return null;
    }


    /**
     * desc:发送开启关闭配网
     * {“did”:"设备did","act":0或1,"devlist":["1","2","3"]}
     */
    public boolean fastconNoConfig(String parentEndpointId, String endpointId){
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("did",parentEndpointId);
        json.put("act",1);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(endpointId);
        json.put("devlist",jsonArray);
        // Up to three attempts, stopping at the first reply whose status is 0. If all three fail,
        // the result is false.
        for (int i = 0; i < 3; i++){
            String result = sdkControl(parentEndpointId, json.toJSONString(), String.class);
            if(result != null){
                com.alibaba.fastjson.JSONObject resultObj = JSON.parseObject(result);
                if(resultObj != null && (int) resultObj.get("status") == 0){
                    BLLogUtils.i("fastconNoConfig result:" + result);
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * 查询子设备配置状态
     */
    public FastconConfigResult queryClientConfigStatus(String parentEndpointId, String clientId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did",clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload carries only the client id; the request goes to the parent endpoint.
        String responseStr = BLLet.Controller.dnaControl(parentEndpointId,
                null, json.toString(),
                "fastcon_device_add_status_query", null);
        FastconConfigResult result;
        if(TextUtils.isEmpty(responseStr)) {
            return null;
        } else {
            try {
                result = new FastconConfigResult();
                JSONObject resultObj = new JSONObject(responseStr);
                // optInt and optString give 0 and an empty string when a field is absent, so a
                // reply without data leaves the config status unset.
                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg"));
                JSONObject dataObj = resultObj.optJSONObject("data");
                if(dataObj != null){
                    int state = dataObj.optInt("state");
                    String token = dataObj.optString("token");
                    // State mapping: 2, 3 or 4 become 1; 5 with a non-empty token becomes 2; 5
                    // without a token, or any state above 5, becomes 3; a state below 2 becomes 0.
                    // For example, state 5 with an empty token gives 3.
                    if(state == 2 || state == 3 || state == 4) {
                        result.setConfigStatus(1);
                    } else if(state == 5 && !TextUtils.isEmpty(token)) {
                        result.setConfigStatus(2);
                    } else if(state >= 2){
                        result.setConfigStatus(3);
                    } else {
                        result.setConfigStatus(0);
                    }
                    // The token is stored as the key whatever the state, possibly as an empty
                    // string.
                    result.setKey(token);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable JSON gives null, the same as an empty response.
                return null;
            }
        }
        return result;
    }

    public FastconEndpointListResult queryEndpointList(BLEndpointInfo endpointDetailInfo) {
        // The first page asks for 10 entries at offset 0. If that page fails or is empty, the
        // method returns null.
        FastconEndpointListResult result = queryClientList(endpointDetailInfo.getEndpointId(), 0, 10);
        if(result != null) {
            int listCount = result.getData().getDevlist().size();
            int totalCount = result.getData().getTotal();
            // Example: with total 23, requests go to offsets 0, 10 and 20, and the loop stops once
            // 23 entries are held. A later page that fails or comes back empty ends paging, and the
            // entries already gathered are returned.
            if(listCount < totalCount) {
                do {
                    // The offset is the number of entries held so far, so each request continues
                    // where the last page ended.
                    FastconEndpointListResult tmpResult = queryClientList(endpointDetailInfo.getEndpointId(), result.getData().getDevlist().size(), 10);
                    if (tmpResult == null) {
                        break;
                    } else {
                        result.getData().getDevlist().addAll(tmpResult.getData().getDevlist());
                        // After paging, index holds the last page's index.
                        result.getData().setIndex(tmpResult.getData().getIndex());
                    }
                } while (result.getData().getDevlist().size() < totalCount);
            }
        }
        return result;
    }
}
