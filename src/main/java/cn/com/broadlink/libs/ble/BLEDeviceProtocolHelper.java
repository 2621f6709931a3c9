/*
 * Builds and parses the framed messages exchanged with the device. packageData splits a payload
 * into chunks of at most 236 bytes. It wraps each chunk in a BLEFrameData that shares one random
 * sequence number and carries the fragment count and its own index. wifiApList and wifiConfig
 * build their requests on top of packageData. parseDataFrame accepts only response frame types and
 * extracts the payload that follows an 8-byte header.
 */
package cn.com.broadlink.libs.ble;

import cn.com.broadlink.libs.ble.data.BLEDeviceConfigInfo;
import cn.com.broadlink.libs.ble.data.BLEFrameData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BLEDeviceProtocolHelper
{

    /**
     * Request and response types come in pairs: each even request value has the next odd value as
     * its response.
     */
    public static final int FRAME_DNA_REQ = 4;
    public static final int FRAME_DNA_RES = 5;
    public static final int FRAME_WIFI_CONFIG_REQ = 2;
    public static final int FRAME_WIFI_CONFIG_RES = 3;
    public static final int FRAME_WIFI_LIST_REQ = 0;
    public static final int FRAME_WIFI_LIST_RES = 1;
    public static final int MAX_PACKAGE_DATA_LENGTH = 236;

    public BLEDeviceProtocolHelper()
    {
    }

    public static List<byte[]> packageData(int frameType, byte data[])
    {
        ArrayList<byte[]> frames = new ArrayList<>();
        int sequence;
        int fragmentCount;
        // An empty payload still produces one frame with an empty chunk, which is how wifiApList
        // sends its request.
        if(data.length == 0)
            fragmentCount = 1;
        else
            fragmentCount = (data.length + MAX_PACKAGE_DATA_LENGTH - 1) / MAX_PACKAGE_DATA_LENGTH;
        // One sequence number from 0 to 99 is shared by every fragment of the message.
        sequence = (new Random()).nextInt(100);
        UtilsLog.i((new StringBuilder("wifiConfigData sequence:")).append(sequence).toString());
        for(int index = 0; index < fragmentCount; index++)
        {
            byte chunk[] = Arrays.copyOfRange(data, index * MAX_PACKAGE_DATA_LENGTH, Math.min(MAX_PACKAGE_DATA_LENGTH * (index + 1), data.length));
            byte frame[] = (new BLEFrameData(frameType, sequence, fragmentCount, index, chunk)).dataFrame();
            UtilsLog.i((new StringBuilder("dataFrame:")).append(index).append(" -> ").append(UtilsConvert.bytes2HexStr(frame)).toString());
            frames.add(frame);
        }

        return frames;
    }

    public static BLEFrameData parseDataFrame(byte data[])
    {
        // The header layout as read here is: head byte, sequence, fragment count, fragment index,
        // a two-byte length, a two-byte frame type, and then the payload at offset 8.
        if(data != null && data.length >= 8 && data[0] == BLEFrameData.HEAD_CODE)
        {
            // The two bytes are joined as hex text with data[6] as the higher byte before
            // conversion.
            short frameType = (short)(int)UtilsConvert.hexto10(UtilsConvert.bytes2HexStr((new byte[] {
                data[6], data[7]
            })));
            UtilsLog.i((new StringBuilder("parseData frame_type:")).append(frameType).toString());
            // Request types and unknown types fall through and return null.
            if(frameType == FRAME_WIFI_LIST_RES || frameType == FRAME_WIFI_CONFIG_RES || frameType == FRAME_DNA_RES)
            {
                byte sequence = data[1];
                byte fragmentCount = data[2];
                byte fragmentIndex = data[3];
                short length = (short)(int)UtilsConvert.hexto10(UtilsConvert.bytes2HexStr((new byte[] {
                    data[4], data[5]
                })));
                // The length must fit in the bytes after the header, and any bytes beyond it are
                // ignored. Through the short cast, values above 32767 become negative and are
                // rejected.
                if(length < 0 || length > data.length - 8)
                    return null;
                byte payload[] = new byte[length];
                System.arraycopy(data, 8, payload, 0, length);
                UtilsLog.i((new StringBuilder("parseData sequence:")).append(sequence).toString());
                UtilsLog.i((new StringBuilder("parseData frag_num:")).append(fragmentCount).toString());
                UtilsLog.i((new StringBuilder("parseData frag_index:")).append(fragmentIndex).toString());
                UtilsLog.i((new StringBuilder("parseData len:")).append(length).toString());
                UtilsLog.i((new StringBuilder("parseData data:")).append(UtilsConvert.bytes2HexStr(payload)).toString());
                return new BLEFrameData(frameType, sequence, fragmentCount, fragmentIndex, payload);
            }
        }
        return null;
    }

    public static List<byte[]> wifiApList()
    {
        return packageData(FRAME_WIFI_LIST_REQ, new byte[0]);
    }

    public static List<byte[]> wifiConfig(String ssid, String password, String userId, String tcpServer, String httpServer, String language, String devInfo, boolean lock)
    {
        BLEDeviceConfigInfo configInfo = new BLEDeviceConfigInfo();
        configInfo.setS(ssid);
        configInfo.setP(password);
        configInfo.setEm(userId);
        configInfo.setHd(tcpServer);
        configInfo.setGd(httpServer);
        configInfo.setLan(language);
        // The device metadata JSON is base64-encoded before it is embedded, and the lock flag is
        // stored as 1 or 0.
        configInfo.setDevinfo(UtilsEncrypt.base64Encode(devInfo));
        int lockValue;
        if(lock)
            lockValue = 1;
        else
            lockValue = 0;
        configInfo.setLock(lockValue);
        // The config is serialized to JSON by fastjson and turned into bytes with the platform
        // default charset before it is split into frames.
        return packageData(FRAME_WIFI_CONFIG_REQ, JSON.toJSONString(configInfo).getBytes());
    }
}
