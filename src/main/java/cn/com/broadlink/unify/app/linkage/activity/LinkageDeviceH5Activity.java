/*
 * Extends the device web-control screen so that a selection made there becomes an automation
 * event, condition or action, which is handed to LinkageEditActivity. onCreate reads the starting
 * extras and fixes mType and whether a keep time must be asked for. Each selection callback either
 * saves at once or first opens LinkageKeepTimeSetActivity, whose result comes back through
 * onActivityResult to save the stashed JSON. saveDeviceInfo parses the JSON according to mType,
 * and setAction turns a command list into device-control actions.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.scene.model.data.BLH5SceneCmdInfo;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventDeviceInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

@Route(path = "/linkage/h5")
public class LinkageDeviceH5Activity extends DeviceH5Activity {
    /**
     * Used by setAction to look up the device type flag for an endpoint id.
     */
    @Inject
    public BLEndpointDataManager mBLEndpointDataManager;
    public IFTEventDeviceInfo mDeviceInfoEvent;
    public ConstantsLinkage.Type mType;
    /**
     * When true, an edited event is returned to the caller as a result instead of being opened in
     * a new edit screen.
     */
    public boolean mIsDeivceNotifcationSet;
    /**
     * Whether a keep time must be chosen before saving; onCreate may overwrite the extra's value
     * using an existing event or condition.
     */
    public boolean setDuration = false;
    /**
     * Keep time passed to and read back from the keep-time screen; it stays 0 unless an existing
     * record or that screen sets it.
     */
    public int mKeepTime;
    public static final int REQ_KEEPTIME = 100;
    /**
     * Selection JSON held while the keep-time screen is open, so it can be saved once that
     * screen's result arrives.
     */
    public String mData;

    @Override
    public void deviceIftttTriggerSelected(String data) {
        if (setDuration) {
            mData = data;
            Intent intent = new Intent(LinkageDeviceH5Activity.this, LinkageKeepTimeSetActivity.class);
            intent.putExtra("INTENT_KEEPTIME", mKeepTime);
            startActivityForResult(intent, REQ_KEEPTIME);
        } else {
            saveDeviceInfo(data);
        }
    }

    @Override
    public void deviceIftttParamSelected(String data) {

        if (setDuration) {
            Intent intent = new Intent(LinkageDeviceH5Activity.this, LinkageKeepTimeSetActivity.class);
            intent.putExtra("INTENT_KEEPTIME", mKeepTime);
            startActivityForResult(intent, REQ_KEEPTIME);
            mData = data;
        } else {
            saveDeviceInfo(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled keep-time screen, or any other request, leaves the stashed JSON unsaved.
        if (requestCode == REQ_KEEPTIME && resultCode == RESULT_OK) {
            // Falls back to 0 when the result carries no keep time.
            mKeepTime = data.getIntExtra("INTENT_KEEPTIME", 0);
            saveDeviceInfo(mData);
        }
    }

    /**
     * Dispatches on mType; if mType matches none of the three kinds, nothing is saved and the
     * screen stays open.
     */
    private void saveDeviceInfo(String data) {
        if (mType == ConstantsLinkage.Type.EVENT) {
            mDeviceInfoEvent = JSON.parseObject(data, IFTEventDeviceInfo.class);
            // The keep time chosen earlier is written into the parsed record, so it travels with
            // the record to the edit screen.
            mDeviceInfoEvent.setKeeptime(mKeepTime);
            Intent intent = new Intent(this, LinkageEditActivity.class);
            intent.putExtra("INTENT_EVENT", mDeviceInfoEvent);
            // With the notification flag set, the caller receives the event through setResult;
            // otherwise a new edit screen is opened and this one goes back.
            if (mIsDeivceNotifcationSet) {
                setResult(RESULT_OK, intent);
                this.finish();
            } else {
                startActivity(intent);
                back();
            }
        } else if (mType == ConstantsLinkage.Type.ACTION) {
            setAction(data);
        } else if (mType == ConstantsLinkage.Type.CONDITION) {
            // Parsed the same way as the event branch, but it always opens a new edit screen under
            // INTENT_CONDITION and never returns a result.
            mDeviceInfoEvent = JSON.parseObject(data, IFTEventDeviceInfo.class);
            mDeviceInfoEvent.setKeeptime(mKeepTime);
            Intent intent = new Intent(this, LinkageEditActivity.class);
            intent.putExtra("INTENT_CONDITION", mDeviceInfoEvent);
            startActivity(intent);
            back();
        }
    }

    private void setAction(String data) {
        BLH5SceneCmdInfo deviceInfo = JSON.parseObject(data, BLH5SceneCmdInfo.class);
        ArrayList<IFTActionData> iftActionDataList = new ArrayList<>();
        for (Iterator<BLH5SceneCmdInfo.CmdsBean> iterator = deviceInfo.cmds.iterator(); iterator.hasNext(); ) {
            BLH5SceneCmdInfo.CmdsBean cmdsBean = iterator.next();
            IFTActionData<IFTActionDataDevice> iftActionData = new IFTActionData();
            iftActionData.setType("devControl");
            IFTActionDataDevice iftActionDataDevice = new IFTActionDataDevice();
            // A non-empty did in the JSON names the target device, whose type flag is looked up
            // through the endpoint manager. Otherwise the device this screen was opened for, held
            // in mBlDeviceInfo, is used.
            if (!TextUtils.isEmpty(deviceInfo.did)) {
                iftActionDataDevice.setEndpointId(deviceInfo.did);
                iftActionDataDevice.setGatewayId(deviceInfo.gatewayDid);
                iftActionDataDevice.setDeviceTypeFlag(mBLEndpointDataManager.endpointInfo(deviceInfo.did).getDevicetypeFlag());
            } else {
                iftActionDataDevice.setDeviceTypeFlag(mBlDeviceInfo.getDevicetypeFlag());
                iftActionDataDevice.setEndpointId(mBlDeviceInfo.getEndpointId());
                iftActionDataDevice.setGatewayId(mBlDeviceInfo.getGatewayId());
            }
            JSONObject extObject = new JSONObject();
            // Names are qualified only when one selection holds several commands. For example,
            // name "Lamp" with commands "on" and "off" gives "Lamp(on)" and "Lamp(off)", while a
            // single command keeps "Lamp".
            if (deviceInfo.cmds.size() > 1) {
                extObject.put("name", deviceInfo.name + "(" + cmdsBean.name + ")");
            } else {
                extObject.put("name", deviceInfo.name);
            }
            extObject.put("h5Extend", deviceInfo.extend);
            iftActionDataDevice.setExtend(extObject.toJSONString());
            BLStdData contentInfo = new BLStdData();
            ArrayList<String> params = new ArrayList<>();
            ArrayList<ArrayList<BLStdData.Value>> vals = new ArrayList<>();
            params.addAll(cmdsBean.params);
            // Each value is wrapped in its own one-element list, so vals lines up with params by
            // index: params [a, b] with vals [1, 2] become vals [[1], [2]].
            Object[] valuses = cmdsBean.vals.toArray();
            for (Object val : valuses) {
                ArrayList<BLStdData.Value> vvv = new ArrayList<>();
                BLStdData.Value<Object> value = new BLStdData.Value<>();
                value.setVal(val);
                vvv.add(value);

                vals.add(vvv);
            }
            contentInfo.setParams(params);
            contentInfo.setVals(vals);
            iftActionDataDevice.setContentInfo(contentInfo);
            iftActionData.setDataInfo(iftActionDataDevice);
            iftActionDataList.add(iftActionData);
        }
        // Every command in cmds has become one devControl action, and the whole list goes to the
        // edit screen in a single Intent.
        Intent actionIntent = new Intent(this, LinkageEditActivity.class);
        actionIntent.putParcelableArrayListExtra("INTENT_ACTION_ARRAY", iftActionDataList);
        startActivity(actionIntent);
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are defaults that the existing-record checks below may replace.
        setDuration = getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false);
        mDeviceInfoEvent = (IFTEventDeviceInfo) getIntent().getSerializableExtra("INTENT_EVENT");
        mType = (ConstantsLinkage.Type) getIntent().getSerializableExtra("INTENT_TYPE");
        mIsDeivceNotifcationSet = getIntent().getBooleanExtra("INTENT_DEVICE_NOTIFY_SET", false);
        // An INTENT_EVENT record takes precedence over INTENT_CONDITION and over INTENT_TYPE. A
        // keep time is asked for again only if the record already has one above 0; a record with
        // keep time 0 turns setDuration off even when the extra asked for it.
        if (mDeviceInfoEvent != null) {
            mType = ConstantsLinkage.Type.EVENT;
            mKeepTime = mDeviceInfoEvent.getKeeptime();
            setDuration = (mKeepTime > 0);
        } else {
            mDeviceInfoEvent = (IFTEventDeviceInfo) getIntent().getSerializableExtra("INTENT_CONDITION");
            if (mDeviceInfoEvent != null) {
                mType = ConstantsLinkage.Type.CONDITION;
                mKeepTime = mDeviceInfoEvent.getKeeptime();
                setDuration = (mKeepTime > 0);
            }
        }
    }

}
