/*
 * Reads scene commands as JSON from the intent extra "INTENT_DATA", converts each command into a
 * BLStdData parameter and value list, and wraps them in one content object. One scene device item
 * per endpoint is then built with that content serialized to JSON. The resulting list goes to the
 * view's gotoEditPage while the view is attached.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.content.Intent;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.scene.view.ISceneBatchCtrlLampMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneBatchCtrlLampPresenter extends IBasePresenter<ISceneBatchCtrlLampMvpView> {
    public BLSceneDataManager mSceneDataManager;

    public SceneBatchCtrlLampPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    public void intentDeviceCmdData(Intent intent, ArrayList<BLEndpointInfo> endpointInfos) {
        // With a null intent or endpoint list the method returns without calling the view at all.
        if (intent == null || endpointInfos == null) {
            return;
        }
        String cmdDataStr = intent.getStringExtra("INTENT_DATA");
        BLLogUtils.i("onNewIntent cmd:" + cmdDataStr);
        ArrayList<SceneDevItemInfo> devItems = new ArrayList<>();
        // JSON errors and null pointers, such as a missing cmds or params array, are caught below,
        // so the view is still called; if the failure happens before the endpoint loop it receives
        // an empty list.
        try {
            JSONObject jsonObject = new JSONObject(cmdDataStr);
            JSONArray cmdsArr = jsonObject.optJSONArray("cmds");
            String cmdsName = jsonObject.optString("name");
            BLSceneContentInfo contentInfo = new BLSceneContentInfo();
            ArrayList<BLStdData> cmdsList = new ArrayList<>();
            for (int i = 0; i < cmdsArr.length(); i++) {
                JSONObject cmdObject = cmdsArr.optJSONObject(i);
                JSONArray params = cmdObject.optJSONArray("params");
                JSONArray paramVals = cmdObject.optJSONArray("vals");
                BLStdData cmdData = new BLStdData();
                // Each parameter adds its name and a single-element value list at the same index:
                // params ["pwr","brightness"] with vals [1,50] give params [pwr, brightness] and
                // vals [[1],[50]]. Where vals is shorter than params, opt returns null for those
                // positions.
                for (int j = 0; j < params.length(); j++) {
                    cmdData.getParams().add(params.getString(j));
                    ArrayList<BLStdData.Value> list = new ArrayList<>();
                    BLStdData.Value value = new BLStdData.Value<>();
                    value.setVal(paramVals.opt(j));
                    list.add(value);
                    cmdData.getVals().add(list);
                }
                cmdsList.add(cmdData);
                // Name and command list are set on every pass, which gives the same result as
                // setting them once; an empty cmds array leaves contentInfo with neither.
                contentInfo.setName(cmdsName);
                contentInfo.setCmdParamList(cmdsList);
            }

            for (BLEndpointInfo endpointInfo : endpointInfos) {
                String did = endpointInfo.getEndpointId();
                String pid = endpointInfo.getGatewayId();
                SceneDevItemInfo devItem = new SceneDevItemInfo();
                devItem.setEndpointId(did);
                devItem.setGatewayId(pid);
                // contentInfo is serialized once per endpoint, so every item carries identical
                // command content.
                devItem.setContent(JSON.toJSONString(contentInfo));
                // Order follows the endpoint list, starting from 0.
                devItem.setOrder(devItems.size());
                devItems.add(devItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The edit page is opened only while a view is attached; otherwise the built items are
        // discarded.
        if (isViewAttached()) {
            getMvpView().gotoEditPage(devItems);
        }
    }
}
