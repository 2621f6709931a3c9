/*
 * Turns a batch of endpoints into scene device items that all switch power on or off. One command
 * list and one content object are built first, then serialized into every item, so all endpoints
 * get the same action. Each item's order is its position in the input list.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.ISceneBatchCtrlDevMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class SceneBatchCtrlDevPresenter extends IBasePresenter<ISceneBatchCtrlDevMvpView> {

    public BLSceneDataManager mSceneDataManager;

    public SceneBatchCtrlDevPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    /**
     * endpointInfos must not be null, since the loop iterates it directly; an empty list yields an
     * empty result, and items come back in input order.
     */
    public ArrayList<SceneDevItemInfo> parseSceneInfo(ArrayList<BLEndpointInfo> endpointInfos, boolean on) {
        ArrayList<BLStdData> cmdsList = new ArrayList<>();
        BLStdData cmdData = new BLStdData();
        cmdData.getParams().add("pwr");
        ArrayList<BLStdData.Value> list = new ArrayList<>();
        BLStdData.Value<Integer> value = new BLStdData.Value<>();
        // The pwr parameter gets 1 to switch on and 0 to switch off; vals holds one value list per
        // parameter, here a single-element list matching the single "pwr" entry.
        value.setVal(on ? 1 : 0);
        list.add(value);
        cmdData.getVals().add(list);
        cmdsList.add(cmdData);

        BLSceneContentInfo contentInfo = new BLSceneContentInfo();
        // The content name is the localized on or off label, so the scene shows the action in the
        // user's language.
        contentInfo.setName(on ? BLMultiResourceFactory.text(R.string.common_scene_switch_on_display) : BLMultiResourceFactory.text(R.string.common_scene_switch_off_display));
        contentInfo.setCmdParamList(cmdsList);

        ArrayList<SceneDevItemInfo> devItems = new ArrayList<>();
        for (BLEndpointInfo endpointInfo : endpointInfos) {
            SceneDevItemInfo devItem = new SceneDevItemInfo();
            devItem.setEndpointId(endpointInfo.getEndpointId());
            devItem.setGatewayId(endpointInfo.getGatewayId());
            // Each item receives its own JSON string, but all strings are equal, since contentInfo
            // is built once before the loop.
            devItem.setContent(JSON.toJSONString(contentInfo));
            // Order is the item's index at insertion: three endpoints get orders 0, 1 and 2.
            devItem.setOrder(devItems.size());
            devItems.add(devItem);
        }
        return devItems;
    }
}
