/*
 * Connects to a BLE device over GATT, finds its write and notify characteristics, and sends a list
 * of byte chunks to the device one write at a time until a reply, a rejected write or a timeout
 * ends the exchange. connectDevice installs one callback whose events drive everything else.
 * Service discovery fills the characteristic fields and turns on notifications. Each finished
 * write posts MSG_EXECUTE so the next chunk goes out. Each notification goes to
 * ResponseDataHandler and, once it yields a whole message, is posted as MSG_RECEIVE_DATA. sendData
 * should run after discovery has found the write characteristic; it creates the worker handler
 * that the callback and the timeout runnable share through mSendDataWorkHandler.
 */
package cn.com.broadlink.libs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;

import java.util.List;

public class BLEGattHelper {

    public static final String   TAG           = BLEGattHelper.class.getName();
    /**
     * Worker handler of the current send, or null when no send is running; the GATT callback and
     * the timeout runnable read it, and whichever path ends the send sets it back to null.
     */
    public              Handler  mSendDataWorkHandler;
    /**
     * Message codes for the worker handler: MSG_EXECUTE writes the next chunk, MSG_CANCEL ends the
     * send as a timeout, and MSG_RECEIVE_DATA ends it with a reply.
     */
    public static final int     MSG_EXECUTE   = 0;
    public static final int     MSG_CANCEL    = 1;
    public static final int     MSG_RECEIVE_DATA   = 2;
    /**
     * MTU asked for once service discovery has finished.
     */
    public static final int     MAX_MTU       = 237;

    public static final String  C_UUID_WRITE  = "";

    public static final String  C_UUID_READ   = "";

    public static final String  C_UUID_NOTIFY = "";

    /**
     * Connection returned by connectDevice; every characteristic write and disconnect go through
     * it.
     */
    public BluetoothGatt               mBluetoothGatt;
    /**
     * Set during service discovery by UUID match and cleared by disconnect; while the write
     * characteristic is null, sendData writes nothing.
     */
    public BluetoothGattCharacteristic mWriteDataCharacteristic;
    public BluetoothGattCharacteristic mNotifyCharacteristic;

    /**
     * Receives connection results from inside the GATT callback, so it runs on the thread that
     * delivers GATT events, not on the caller's thread.
     */
    public interface OnConnectListener {
        void onConnectedSuccess();

        /**
         * Called with the new state for every change that is not STATE_CONNECTED, including an
         * ordinary disconnect.
         */
        void onConnectedFail(int state);

        /**
         * Called only when both the write and the notify characteristic were found; the notify
         * characteristic is passed as the second argument.
         */
        void onServicesDiscovered(BluetoothGattCharacteristic chaWrite, BluetoothGattCharacteristic chaRead);
    }

    /**
     * Starts the connection with autoConnect set to true and returns the gatt at once; results
     * arrive later through the callback and the listener.
     */
    public BluetoothGatt connectDevice(Context context, BLEDeviceInfo bleDeviceInfo, final OnConnectListener onConnectListener) {
        mBluetoothGatt = bleDeviceInfo.getBluetoothDevice().connectGatt(context, true, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                UtilsLog.i(TAG, "onConnectionStateChange:" + status + " newState:" + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Discovery starts on every connect, so the characteristic fields are filled
                    // before any data is sent.
                    gatt.discoverServices();
                    UtilsLog.i(TAG, "" + Thread.currentThread().getName());
                }

                if (onConnectListener != null) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        onConnectListener.onConnectedSuccess();
                    } else {
                        onConnectListener.onConnectedFail(newState);
                    }

                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                // Walks every characteristic of every service and skips one that matches
                // C_UUID_READ; if several match the same UUID, the last one found is kept.
                for (BluetoothGattService gattService : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        Log.d(TAG, "onServicesDiscovered characteristic UUID:" + characteristic.getUuid().toString());
                        if (characteristic.getUuid().toString().equals(C_UUID_WRITE)) {
                            mWriteDataCharacteristic = characteristic;
                        } else if (!characteristic.getUuid().toString().equals(C_UUID_READ)) {
                            if (characteristic.getUuid().toString().equals(C_UUID_NOTIFY)) {
                                mNotifyCharacteristic = characteristic;
                                // Turns on local delivery of notifications, then writes the enable
                                // value to every descriptor of the characteristic so the device
                                // starts sending them.
                                boolean ret = gatt.setCharacteristicNotification(mNotifyCharacteristic, true);
                                Log.e(TAG, "setCharacteristicNotification :" + ret);
                                List<BluetoothGattDescriptor> descriptors = mNotifyCharacteristic.getDescriptors();
                                if (descriptors != null) {
                                    for (BluetoothGattDescriptor descriptor : descriptors) {
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        gatt.writeDescriptor(descriptor);
                                    }
                                }
                            }
                        }
                    }
                }

                if (onConnectListener != null && mNotifyCharacteristic != null && mWriteDataCharacteristic != null) {
                    onConnectListener.onServicesDiscovered(mWriteDataCharacteristic, mNotifyCharacteristic);
                }

                // The MTU is requested after discovery whether or not the characteristics were
                // found.
                requestMtu();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.d(TAG, "onCharacteristicWrite:");
                // Each confirmed write moves the send on to the next chunk; with no send running,
                // the event is ignored.
                if (mSendDataWorkHandler != null) {
                    mSendDataWorkHandler.sendEmptyMessage(MSG_EXECUTE);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                Log.d(TAG, "onCharacteristicRead");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Log.d(TAG, "onCharacteristicChanged:");
                // Every notification value goes to the fragment reassembler, and only a fully
                // reassembled message (a non-null result) reaches the worker handler.
                if (characteristic.getValue() != null) {
                    byte[] parseData = ResponseDataHandler.parseData(characteristic.getValue());
                    if (parseData != null) {
                        Log.d(TAG, "onCharacteristicChanged:" + new String(parseData));
                        if (mSendDataWorkHandler != null) {
                            Message message = new Message();
                            message.what = MSG_RECEIVE_DATA;
                            message.obj = parseData;
                            mSendDataWorkHandler.sendMessage(message);
                        }
                    }
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                // The negotiated MTU is only logged; chunk sizes come from the caller's list.
                UtilsLog.i(TAG, "" + mtu + " status:" + status);
            }
        });

        return mBluetoothGatt;
    }

    private void requestMtu() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.requestMtu(MAX_MTU);
        }
    }

    /**
     * Clears the characteristic fields, so a later send writes nothing until services are
     * discovered again; mBluetoothGatt itself stays set.
     */
    public void disconnect() {
        UtilsLog.i(TAG, "disconnect mBluetoothGatt" + (mBluetoothGatt != null ? mBluetoothGatt.getDevice().toString() : "null"));
        if (mBluetoothGatt != null) {
            mWriteDataCharacteristic = null;
            mNotifyCharacteristic = null;
            mBluetoothGatt.close();
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Sends each array in sendData as one characteristic write, in list order, on a new
     * HandlerThread; chunking is left to the caller. The send ends when a reply arrives, a write
     * is refused or 6 s pass, and each of these quits the thread, removes the timeout and clears
     * mSendDataWorkHandler. With three chunks, the first MSG_EXECUTE writes index 0; its write
     * confirmation posts MSG_EXECUTE for index 1, then index 2; a later confirmation only moves
     * sendIndex past the list. A null list returns without any listener call.
     */
    public void sendData(final List<byte[]> sendData, final BLESendDataListener sendDataListener) {
        if (sendData == null) {
            return;
        }
        final HandlerThread mHandlerThread = new HandlerThread("BLEGattHelper SendData Thread");
        mHandlerThread.start();
        mSendDataWorkHandler = new Handler(mHandlerThread.getLooper()) {
            // Index of the next chunk; it advances after every MSG_EXECUTE, whether or not a write
            // took place.
            public int sendIndex = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "handleMessage:" + msg.what);
                // Timeout: posted by mSendDataTimeOutRunnable 6 s after the send started.
                if (msg.what == MSG_CANCEL) {
                    mHandlerThread.quit();
                    if (mSendDataWorkHandler != null) {
                        mSendDataWorkHandler.removeCallbacks(mSendDataTimeOutRunnable);
                        mSendDataWorkHandler = null;
                    }
                    if (sendDataListener != null) {
                        sendDataListener.onFailed(BLESendDataListener.TIMEOUT);
                    }
                } else if (msg.what == MSG_RECEIVE_DATA) {
                    // A reassembled reply ends the send even if some chunks have not been written
                    // yet.
                    mHandlerThread.quit();
                    if (mSendDataWorkHandler != null) {
                        mSendDataWorkHandler.removeCallbacks(mSendDataTimeOutRunnable);
                        mSendDataWorkHandler = null;
                    }
                    if (sendDataListener != null) {
                        sendDataListener.onReceiveData((byte[]) msg.obj);
                    }
                }
                else {
                    if (mWriteDataCharacteristic != null && sendIndex < sendData.size()) {

                        // Waits 100 ms on the worker thread before every write, the first one
                        // included.
                        SystemClock.sleep(100);

                        byte[] data = sendData.get(sendIndex);
                        mWriteDataCharacteristic.setValue(data);
                        // A false result means the stack did not accept the write, and the send
                        // ends with SEND_FAIL.
                        boolean result = mBluetoothGatt.writeCharacteristic(mWriteDataCharacteristic);

                        Log.d(TAG,"send index:" + sendIndex + " data result:" + result + " data Hex:" + UtilsConvert.bytes2HexStr(data));

                        if (!result) {
                            mHandlerThread.quit();
                            if (mSendDataWorkHandler != null) {
                                mSendDataWorkHandler.removeCallbacks(mSendDataTimeOutRunnable);
                                mSendDataWorkHandler = null;
                            }
                            if (sendDataListener != null) {
                                sendDataListener.onFailed(BLESendDataListener.SEND_FAIL);
                            }
                        }
                    }
                    sendIndex++;
                }
            }
        };
        // Starts the first write and arms the timeout on the same handler, so removing callbacks
        // from that handler disarms the timeout.
        mSendDataWorkHandler.sendEmptyMessage(MSG_EXECUTE);
        // 发送超时 6s ，超时时间可以根据实际数据长度，通讯稳定性自行调整
        mSendDataWorkHandler.postDelayed(mSendDataTimeOutRunnable, 6000);
    }


    /**
     * Shared by every send; it posts MSG_CANCEL instead of cleaning up itself, so the cleanup runs
     * on the worker thread.
     */
    public Runnable mSendDataTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSendDataWorkHandler != null) {
                mSendDataWorkHandler.sendEmptyMessage(MSG_CANCEL);
            }
        }
    };

}
