/*
 * Sends power commands to home devices and keeps the related status in step. Infrared devices go
 * through BLIRCodeHelper. Type 0x03 devices update and transmit a cached status, and other types
 * send a "power" key. Endpoint devices are controlled through BLEndpointSDKHelper.dnaCtrl, wrapped
 * in Observables that make the call only when subscribed. deviceControl stores the returned data
 * in EndpointPwrStatusQueryHelper on success. devicePowerControl toggles one product id by
 * building a seven-parameter set command from stored H5 private data, and writes the sent values
 * back after success. getInstance hands out one shared instance.
 */
package cn.com.broadlink.unify.app.main.common;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.data.AcStatusCacheInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeviceControlHelper {

    /**
     * Parameter name that deviceControl passes to EndpointControlDataUtils.setDevStatus.
     */
    public static final String FUNC_PWR   = "pwr";

    public volatile static HomeDeviceControlHelper mInstance;

    /**
     * Lazily creates the shared instance with double-checked locking. The volatile field makes the
     * constructed object visible to other threads once the inner check has assigned it.
     */
    public static HomeDeviceControlHelper getInstance() {
        if (mInstance == null) {
            synchronized (HomeDeviceControlHelper.class) {
                if (mInstance == null) {
                    mInstance = new HomeDeviceControlHelper();
                }
            }

        }
        return mInstance;
    }

    /**
     * Stores the values just sent as a JSON object under the endpoint id, so the next
     * devicePowerControl call can read them back and invert ac_pwr. Nothing is written unless the
     * result succeeded, so a failed command keeps the previous stored state. The four keys must
     * match those read in devicePowerControl.
     */
    private void saveAirConditionStatus(final int pwr, final int temp, final int mode, final int windSpeed, BLStdControlResult result, final BLEndpointInfo endpointInfo) {
        try {
            if (result.succeed()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ac_pwr", pwr);
                jsonObject.put("ac_temp", temp);
                jsonObject.put("ac_mode", mode);
                jsonObject.put("ac_wind_speed", windSpeed);
                H5PrivateDataProvider.getInstance().writeData(endpointInfo.getEndpointId(), jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends seven parameter names to params, and one single-element value list per name to vals
     * in the same order, so vals index i holds the value for params index i. The caller must pass
     * empty lists, or the pairing shifts. ac_wdirect and ac_key are always sent as 0, and ac_freq
     * as 38.
     */
    private void setAirConditionControData(List<String> params, ArrayList<ArrayList<BLStdData.Value>> vals, final int pwr, final int temp, final int mode, final int windSpeed) {
        params.add("ac_pwr");
        params.add("ac_mode");
        params.add("ac_wind_speed");
        params.add("ac_wdirect");
        params.add("ac_temp");
        params.add("ac_key");
        params.add("ac_freq");

        ArrayList<BLStdData.Value> pwrVal = new ArrayList<>();
        BLStdData.Value<Integer> pwrValue = new BLStdData.Value();
        pwrValue.setVal(pwr);
        pwrVal.add(pwrValue);

        ArrayList<BLStdData.Value> modeVal = new ArrayList<>();
        BLStdData.Value<Integer> modeValue = new BLStdData.Value();
        modeValue.setVal(mode);
        modeVal.add(modeValue);

        ArrayList<BLStdData.Value> windSpeedVal = new ArrayList<>();
        BLStdData.Value<Integer> windSpeedValue = new BLStdData.Value();
        windSpeedValue.setVal(windSpeed);
        windSpeedVal.add(windSpeedValue);

        ArrayList<BLStdData.Value> wdirectVal = new ArrayList<>();
        BLStdData.Value<Integer> wdirectValue = new BLStdData.Value();
        wdirectValue.setVal(0);
        wdirectVal.add(wdirectValue);

        ArrayList<BLStdData.Value> tempVal = new ArrayList<>();
        BLStdData.Value<Integer> tempValue = new BLStdData.Value();
        tempValue.setVal(temp);
        tempVal.add(tempValue);

        ArrayList<BLStdData.Value> keyVal = new ArrayList<>();
        BLStdData.Value<Integer> keyValue = new BLStdData.Value();
        keyValue.setVal(0);
        keyVal.add(keyValue);

        ArrayList<BLStdData.Value> freqVal = new ArrayList<>();
        BLStdData.Value<Integer> freqValue = new BLStdData.Value();
        freqValue.setVal(38);
        freqVal.add(freqValue);

        // This order must match the names added above: pwr, mode, wind speed, wdirect, temp, key,
        // freq.
        vals.add(pwrVal);
        vals.add(modeVal);
        vals.add(windSpeedVal);
        vals.add(wdirectVal);
        vals.add(tempVal);
        vals.add(keyVal);
        vals.add(freqVal);
    }

    /**
     * Sends a power command to an infrared device and returns the status argument unchanged,
     * whatever the transmit does. For type 0x03 it fetches the cached status, sets its status to
     * the given value and transmits the whole cached state. Other types send the "power" key, so
     * status only feeds the return value. Both transmits pass the current vibrate setting.
     */
    public Integer controlDevicePwr(IRDeviceInfo irDeviceInfo, Integer status) {
        BLIRCodeHelper blircCodeHelper = new BLIRCodeHelper();
        if (irDeviceInfo.getType() == 0x03) {
            AcStatusCacheInfo acStatusCacheInfo = blircCodeHelper.acStatusCacheInfo(irDeviceInfo.getId());
            acStatusCacheInfo.setStatus(status);
            blircCodeHelper.irCodeTransmiter(irDeviceInfo.getId(), 0, acStatusCacheInfo, BLVibratorUtils.instance().getVibrateStatus());
        } else {
            blircCodeHelper.irCodeTransmiter(irDeviceInfo.getId(), "power", BLVibratorUtils.instance().getVibrateStatus());
        }
        return status;
    }

    public Observable<BLStdControlResult> deviceControl(final BLEndpointInfo endpointInfo, final int pwrStatus) {
        // Built before subscription, so the command carries pwrStatus as it was when deviceControl
        // was called.
        final BLStdControlParam controlParam = EndpointControlDataUtils.setDevStatus(FUNC_PWR, pwrStatus);

        // fromCallable defers the SDK call until subscription and runs it on the subscriber's
        // chosen scheduler. An exception thrown inside is delivered as onError.
        return Observable.fromCallable(new Callable<BLStdControlResult>() {
            @Override
            public BLStdControlResult call() throws Exception {
                BLStdControlResult result = BLEndpointSDKHelper.dnaCtrl(endpointInfo, controlParam);
                // Only a non-null, succeeded result updates the cached power status. Failed
                // results are still emitted to the subscriber.
                if (result != null) {
                    if (result.succeed()) {
                        EndpointPwrStatusQueryHelper.getInstance().setEndpointStatus(endpointInfo.getEndpointId(), result.getData());
                    }
                }
                return result;
            }
        });
    }

    /**
     * Sends a power command addressed by gateway id and endpoint id. One product id gets a full
     * seven-parameter set. Every other product gets a two-parameter panel command with panel_op 0
     * and panel_func "power".
     */
    public Observable<BLStdControlResult> devicePowerControl(final BLEndpointInfo endpointInfo) {
        return Observable.fromCallable(new Callable<BLStdControlResult>() {

            @Override
            public BLStdControlResult call() {
                BLStdControlParam controlParam = new BLStdControlParam();
                ArrayList<String> params = new ArrayList<>();
                ArrayList<ArrayList<BLStdData.Value>> vals = new ArrayList<>();

                //空调
                if (endpointInfo.getProductId().equals("000000000000000000000000c2050100")) {
                    BLStdControlResult result = null;
                    // These defaults are sent when nothing is stored for the endpoint: power 1,
                    // temperature 25, mode 0, wind speed 0.
                    int pwr = 1;
                    int temp = 25;
                    int mode = 0;
                    int windSpeed = 0;

                    String data = H5PrivateDataProvider.getInstance().readData(endpointInfo.getEndpointId());
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // Inverts the stored power: a stored 1 gives 0, and any other value or
                            // a missing key gives 1. Example: stored {"ac_pwr":1,"ac_temp":22}
                            // sends pwr 0 and temp 22. optInt reads missing keys as 0, so a stored
                            // object without ac_temp sends temperature 0, not the default 25.
                            pwr = jsonObject.optInt("ac_pwr") == 1 ? 0 : 1;
                            temp = jsonObject.optInt("ac_temp");
                            mode = jsonObject.optInt("ac_mode");
                            windSpeed = jsonObject.optInt("ac_wind_speed");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // params and vals are still empty here, which the seven-parameter builder
                    // relies on.
                    setAirConditionControData(params, vals, pwr, temp, mode, windSpeed);

                    controlParam.setParams(params);
                    controlParam.setVals(vals);
                    controlParam.setAct("set");
                    result = BLEndpointSDKHelper.dnaCtrl(endpointInfo.getGatewayId(), endpointInfo.getEndpointId(), controlParam);
                    if (result != null) {
                        // Saves only when the SDK returned a result. saveAirConditionStatus then
                        // also requires success.
                        saveAirConditionStatus(pwr, temp, mode, windSpeed, result, endpointInfo);
                    }
                    return result;
                } else {
                    // These two names pair by index with the two value lists added below.
                    params.add("panel_op");
                    params.add("panel_func");

                    ArrayList<BLStdData.Value> panelOpVals = new ArrayList<>();
                    BLStdData.Value<Integer> panelOpValue = new BLStdData.Value();
                    panelOpValue.setVal(0);
                    panelOpVals.add(panelOpValue);

                    ArrayList<BLStdData.Value> panelFuncVals = new ArrayList<>();
                    BLStdData.Value<String> panelFuncValue = new BLStdData.Value();
                    panelFuncValue.setVal("power");
                    panelFuncVals.add(panelFuncValue);

                    vals.add(panelOpVals);
                    vals.add(panelFuncVals);
                    controlParam.setParams(params);
                    controlParam.setVals(vals);
                    controlParam.setAct("set");

                    return BLEndpointSDKHelper.dnaCtrl(endpointInfo.getGatewayId(), endpointInfo.getEndpointId(), controlParam);
                }
            }
        });
    }


    /**
     * Returns the cached status for type 0x03 infrared devices and null for every other type, so
     * callers must handle null.
     */
    public Integer getPwrStatus(IRDeviceInfo irDeviceInfo) {
        if (irDeviceInfo.getType() == 0x03) {
            BLIRCodeHelper blircCodeHelper = new BLIRCodeHelper();
            AcStatusCacheInfo acStatusCacheInfo = blircCodeHelper.acStatusCacheInfo(irDeviceInfo.getId());
            return acStatusCacheInfo.getStatus();
        }
        return null;
    }
}
