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

/**
 * Single shared helper over one BLEGattHelper. All listener results are posted to the main looper.
 * A listener may be null.
 */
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
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    public static volatile BLBLEConfig mInstance;
    public BLEGattHelper mBLEGattHelper;
    public Handler mHandler;

    public BLBLEConfig()
    {
        mHandler = new Handler(Looper.getMainLooper());
        mBLEGattHelper = new BLEGattHelper();
    }

    public static BLBLEConfig getInstance()
    {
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
     * Builds a lowercase "language-country" tag. For example, Locale zh_CN gives "zh-cn". A locale
     * with no country gives a trailing dash, such as "en-".
     */
    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        StringBuffer stringbuffer = new StringBuffer(locale.getLanguage());
        stringbuffer.append("-").append(country);
        return stringbuffer.toString().toLowerCase();
    }

    /**
     * The device fields are sent as one JSON string inside the Wi-Fi config payload. The listener
     * gets null on send failure, on an unparsable reply, or on a reply that fails to map. A caller
     * cannot tell these cases apart.
     */
    public void configNetwork(BLEDeviceConfigParam param, final OnSendConfigListener sendConfigListener)
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("dn", param.getDeviceName());
        jsonobject.put("cid", param.getCompanyId());
        jsonobject.put("fid", param.getFamilyId());
        jsonobject.put("rn", param.getRoomName());
        jsonobject.put("uid", param.getUserId());
        jsonobject.put("session", param.getSession());
        jsonobject.put("extend", param.getExtend());
        List list = BLEDeviceProtocolHelper.wifiConfig(param.getSsid(), param.getPassword(), param.getUserId(), param.getDeviceTcpServer(), param.getDeviceHttpServer(), getLanguage(), jsonobject.toJSONString(), param.isLock());
        mBLEGattHelper.sendData(list, new BLESendDataListener() {

            @Override
            public void onFailed(int i)
            {
                // The failure comes from the GATT callback thread. It is re-posted so the listener
                // always runs on the main thread.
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
                // With no listener the reply is dropped without posting. The failure path instead
                // posts first and checks inside.
                if(sendConfigListener != null)
                    mHandler.post(new Runnable() {

                        @Override
                        public void run()
                        {
                            try
                            {
                                // trim() strips every leading and trailing char at or below
                                // U+0020, including NUL padding, before JSON parsing.
                                String s = (new String(data)).trim();
                                UtilsLog.i(TAG, (new StringBuilder("configNetwork Success:")).append(s).toString());
                                sendConfigListener.onCompleted(JSON.parseObject(s, cn.com.broadlink.libs.ble.data.BLEDeviceConfigResult.class));
                            }
                            catch(Exception exception)
                            {
                                // Parse and mapping errors are reported like a send failure, as a
                                // null result.
                                sendConfigListener.onCompleted(null);
                            }
                        }
                    });
            }
        }
);
    }

    /**
     * The listener only hears about the link result. Service discovery is left to BLEGattHelper.
     */
    public void connectBLEDevice(Context context, BLEDeviceInfo info, final OnBLEDeviceConnectListener onBLEDeviceConnectListener)
    {
        mBLEGattHelper.connectDevice(context, info, new BLEGattHelper.OnConnectListener() {

            @Override
            public void onConnectedFail(int i)
            {
                UtilsLog.i(TAG, (new StringBuilder("onConnectedFail:")).append(i).toString());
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

            @Override
            public void onServicesDiscovered(BluetoothGattCharacteristic characteristic, BluetoothGattCharacteristic characteristic1)
            {
            }
        }
);
    }

    public void disConnectBLEDevice()
    {
        mBLEGattHelper.disconnect();
    }

    /**
     * The list request carries an empty payload, so exactly one frame is sent.
     */
    public void queryApList(final OnQueryApListListener onQueryApListListener)
    {
        List list = BLEDeviceProtocolHelper.wifiApList();
        mBLEGattHelper.sendData(list, new BLESendDataListener() {

            @Override
            public void onFailed(int i)
            {
                UtilsLog.i(TAG, (new StringBuilder("queryApList onFailed:")).append(i).toString());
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
                                String s = (new String(data)).trim();
                                UtilsLog.i(TAG, (new StringBuilder("queryApList Success:")).append(s).toString());
                                onQueryApListListener.onCompleted(JSON.parseObject(s, cn.com.broadlink.libs.ble.data.QueryApListResult.class));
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
        TAG = cn.com.broadlink.libs.ble.BLBLEConfig.class.getName();
    }

}
