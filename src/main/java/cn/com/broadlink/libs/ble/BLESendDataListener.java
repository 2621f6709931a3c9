package cn.com.broadlink.libs.ble;

public interface BLESendDataListener {

    int SEND_FAIL = 0;
    int TIMEOUT = 1;

    /**
     * 当数据发送失败时该方法被调用
     * @param errorCode 0:发送错误 1:发送超时
     */
    void onFailed(int errorCode);

    /**
     * 接收到数据时该方法被调用
     * @param data 解包后数据
     */
    void onReceiveData(byte[] data);
}
