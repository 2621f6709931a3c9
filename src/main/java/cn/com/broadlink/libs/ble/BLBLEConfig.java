/*
 * Provisions Wi-Fi onto a BLE device over GATT through a process-wide singleton that owns one
 * BLEGattHelper and a Handler on the main looper. connectBLEDevice opens the link on that helper,
 * and queryApList and configNetwork then send request frames built by BLEDeviceProtocolHelper
 * through the same helper. The reply bytes are read as text and parsed as JSON into result
 * objects. Send results are posted to the main thread, and a send failure or a reply that cannot
 * be parsed is reported as null. disConnectBLEDevice closes the link on the shared helper.
 */
package cn.com.broadlink.libs.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.libs.ble.data.BLEDeviceConfigParam;
import cn.com.broadlink.libs.ble.data.BLEDeviceConfigResult;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.libs.ble.data.QueryApListResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

public class BLBLEConfig
{
    public static interface OnBLEDeviceConnectListener
    {

        public abstract void onConnectedFail();

        public abstract void onConnectedSuccess();
    }

    public static interface OnQueryApListListener
    {

        public abstract void onCompleted(QueryApListResult result);
    }

    public static interface OnSendConfigListener
    {

        public abstract void onCompleted(BLEDeviceConfigResult result);
    }


    public static final String TAG;
    /**
     * It is volatile so that the double-checked locking in getInstance never hands another thread
     * a partly built instance.
     */
    public static volatile BLBLEConfig mInstance;
    /**
     * The connect, send and disconnect calls all go through this one helper, so they act on the
     * same link.
     */
    public BLEGattHelper mBLEGattHelper;
    /**
     * It is bound to the main looper, so every listener callback posted through it runs on the UI
     * thread whichever thread the helper reports from.
     */
    public Handler mHandler;

    public BLBLEConfig()
    {
        mHandler = new Handler(Looper.getMainLooper());
        mBLEGattHelper = new BLEGattHelper();
    }

    public static BLBLEConfig getInstance()
    {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if(mInstance == null)
        {
            synchronized(BLBLEConfig.class)
            {
                if(mInstance == null)
                    mInstance = new BLBLEConfig();
            }
        }
        return mInstance;
    }

    /**
     * Builds a lower-case language-country tag from the default locale. For example, language "en"
     * with country "US" gives "en-US" and then "en-us". With an empty country the result ends in a
     * bare hyphen, such as "en-".
     */
    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        StringBuffer languageTag = new StringBuffer(locale.getLanguage());
        languageTag.append("-").append(country);
        return languageTag.toString().toLowerCase();
    }

    public void configNetwork(BLEDeviceConfigParam param, final OnSendConfigListener sendConfigListener)
    {
        // Device metadata is gathered under short keys and sent as one JSON string. wifiConfig
        // then base64-encodes it into the config payload.
        JSONObject devInfo = new JSONObject();
        devInfo.put("dn", param.getDeviceName());
        devInfo.put("cid", param.getCompanyId());
        devInfo.put("fid", param.getFamilyId());
        devInfo.put("rn", param.getRoomName());
        devInfo.put("uid", param.getUserId());
        devInfo.put("session", param.getSession());
        devInfo.put("extend", param.getExtend());
        List list = BLEDeviceProtocolHelper.wifiConfig(param.getSsid(), param.getPassword(), param.getUserId(), param.getDeviceTcpServer(), param.getDeviceHttpServer(), getLanguage(), devInfo.toJSONString(), param.isLock());
        mBLEGattHelper.sendData(list, new BLESendDataListener() {

            @Override
            public void onFailed(int errorCode)
            {
                // A failure always reports null on the main thread, and the null check on the
                // listener is made inside the posted task.
                mHandler.post(new Runnable() {

                    @Override
                    public void run()
                    {
                        if(sendConfigListener != null)
                            sendConfigListener.onCompleted(null);
                    }
                });
            }

            @Override
            public void onReceiveData(final byte[] data)
            {
                // When there is no listener, nothing is posted at all.
                if(sendConfigListener != null)
                    mHandler.post(new Runnable() {

                        @Override
                        public void run()
                        {
                            try
                            {
                                // The reply is decoded with the platform default charset and
                                // trimmed before parsing. Any exception in this block makes the
                                // listener receive null.
                                String reply = (new String(data)).trim();
                                UtilsLog.i(TAG, (new StringBuilder("configNetwork Success:")).append(reply).toString());
                                sendConfigListener.onCompleted(JSON.parseObject(reply, cn.com.broadlink.libs.ble.data.BLEDeviceConfigResult.class));
                            }
                            catch(Exception exception)
                            {
                                sendConfigListener.onCompleted(null);
                            }
                        }
                    });
            }
        }
);
    }

    public void connectBLEDevice(Context context, BLEDeviceInfo info, final OnBLEDeviceConnectListener onBLEDeviceConnectListener)
    {
        // Unlike the send methods, these callbacks are not posted to the handler. They run on
        // whatever thread the helper calls them from.
        mBLEGattHelper.connectDevice(context, info, new BLEGattHelper.OnConnectListener() {

            @Override
            public void onConnectedFail(int state)
            {
                UtilsLog.i(TAG, (new StringBuilder("onConnectedFail:")).append(state).toString());
                if(onBLEDeviceConnectListener != null)
                    onBLEDeviceConnectListener.onConnectedFail();
            }

            @Override
            public void onConnectedSuccess()
            {
                UtilsLog.i(TAG, "onConnectedSuccess");
                if(onBLEDeviceConnectListener != null)
                    onBLEDeviceConnectListener.onConnectedSuccess();
            }

            // The discovered characteristics are not used here.
            @Override
            public void onServicesDiscovered(BluetoothGattCharacteristic chaWrite, BluetoothGattCharacteristic chaRead)
            {
            }
        }
);
    }

    public void disConnectBLEDevice()
    {
        mBLEGattHelper.disconnect();
    }

    public void queryApList(final OnQueryApListListener onQueryApListListener)
    {
        // The access-point list request carries no payload, and its reply is parsed as a
        // QueryApListResult.
        List list = BLEDeviceProtocolHelper.wifiApList();
        mBLEGattHelper.sendData(list, new BLESendDataListener() {

            @Override
            public void onFailed(int errorCode)
            {
                UtilsLog.i(TAG, (new StringBuilder("queryApList onFailed:")).append(errorCode).toString());
                mHandler.post(new Runnable() {

                    @Override
                    public void run()
                    {
                        if(onQueryApListListener != null)
                            onQueryApListListener.onCompleted(null);
                    }
                });
            }

            @Override
            public void onReceiveData(final byte[] data)
            {
                if(onQueryApListListener != null)
                    mHandler.post(new Runnable() {

                        @Override
                        public void run()
                        {
                            try
                            {
                                String reply = (new String(data)).trim();
                                UtilsLog.i(TAG, (new StringBuilder("queryApList Success:")).append(reply).toString());
                                onQueryApListListener.onCompleted(JSON.parseObject(reply, cn.com.broadlink.libs.ble.data.QueryApListResult.class));
                            }
                            catch(Exception exception)
                            {
                                onQueryApListListener.onCompleted(null);
                            }
                        }
                    });
            }
        }
);
    }

    static 
    {
        // The tag is the fully qualified class name, set once when the class loads.
        TAG = cn.com.broadlink.libs.ble.BLBLEConfig.class.getName();
    }

}
