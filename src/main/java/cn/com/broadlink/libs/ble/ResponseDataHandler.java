/*
 * Rebuilds whole payloads from frames received from the device. parseData decodes one notification
 * through BLEDeviceProtocolHelper and returns an unfragmented payload at once. A fragment is
 * instead stored in mHistoryData under its sequence byte until tryPackageData finds every index
 * from 0 to frag_num − 1; it then joins the fragments in index order and drops the entry. The
 * history is static and shared by all callers, and clear() throws away any partial messages.
 */
package cn.com.broadlink.libs.ble;

import cn.com.broadlink.libs.ble.data.BLEFrameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResponseDataHandler {

    /**
     * Pending fragments per sequence; an entry lasts until its message is complete or clear()
     * runs.
     */
    public static HashMap<Byte, List<BLEFrameData>> mHistoryData = new HashMap<>();

    public static void clear() {
        mHistoryData.clear();
    }

    /**
     * 解析收到的分钞
     */
    public static byte[] parseData(byte[] data) {

        // A null frame gives a null result.
        BLEFrameData bleFrameData = BLEDeviceProtocolHelper.parseDataFrame(data);

        if (bleFrameData != null) {
            // A frag_num of 0 or 1 means the frame is not fragmented; its payload is returned as
            // is, even if null.
            if (bleFrameData.getFrag_num() <= 1) {
                return bleFrameData.getData();
            } else {
                if (bleFrameData.getData() != null) {
                    int fragIndex = bleFrameData.getFrag_index();
                    // Indexes outside 0..frag_num − 1 are dropped so they cannot fill a slot in
                    // tryPackageData.
                    if (fragIndex < 0 || fragIndex >= bleFrameData.getFrag_num()) {
                        return null;
                    }
                    List<BLEFrameData> historyBleFrameData = mHistoryData.get(bleFrameData.getSequence());
                    if (historyBleFrameData == null) {
                        historyBleFrameData = new ArrayList<BLEFrameData>();
                    }
                    // A repeated index is ignored and the first copy is kept.
                    if (!containsFragment(historyBleFrameData, fragIndex)) {
                        historyBleFrameData.add(bleFrameData);
                    }
                    // Example: with frag_num 3 and indexes arriving as 1, 0, 2, the first two
                    // calls return null and the third returns the payloads of 0, 1 and 2 joined in
                    // that order.
                    byte[] packageData = tryPackageData(historyBleFrameData);
                    if (packageData != null) {
                        mHistoryData.remove(bleFrameData.getSequence());
                    } else {
                        mHistoryData.put(bleFrameData.getSequence(), historyBleFrameData);
                    }
                    return packageData;
                }
            }

        }
        return null;
    }

    private static boolean containsFragment(List<BLEFrameData> list, int fragIndex) {
        for (BLEFrameData frame : list) {
            int index = frame.getFrag_index();
            if (index == fragIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * 尝试封包 当分钞数据等于Frag_num 能组合成一个包时，返回组合是数据
     * @param listBleFrameData 分钞集合
     */
    public static byte[] tryPackageData(List<BLEFrameData> listBleFrameData) {

        // The frag_num of the first stored fragment counts for the whole message; parseData never
        // calls this with an empty list.
        BLEFrameData firstData = listBleFrameData.get(0);

        // 当分钞数目大于且等于Frag_num个 则尝试封包
        if (listBleFrameData.size() >= firstData.getFrag_num()) {

            HashMap<Byte, BLEFrameData> frameDataHashMap = new HashMap<>();
            int length = 0;

            // 过滤掉已经有的分钞
            for (BLEFrameData bleFrameData : listBleFrameData) {
                // Keeps the first fragment per index and adds up only those lengths, so length is
                // the exact size of the output.
                if (!frameDataHashMap.containsKey(bleFrameData.getFrag_index())) {
                    length += bleFrameData.getData().length;
                    frameDataHashMap.put(bleFrameData.getFrag_index(), bleFrameData);
                }
            }

            //当集合里面的索引覆盖了Frag_index 一包数据组装完毕
            if (frameDataHashMap.size() == firstData.getFrag_num()) {

                // Having the right number of keys is not enough; each index from 0 to n − 1 must
                // be present.
                for (int i = 0; i < frameDataHashMap.size(); i++) {
                    if (!frameDataHashMap.containsKey((byte) i)) {
                        return null;
                    }
                }

                byte[] data = new byte[length];

                int destPos = 0;
                for (int i = 0; i < frameDataHashMap.keySet().size(); i++) {
                    BLEFrameData bleFrameData =  frameDataHashMap.get((byte)i);

                    System.arraycopy(bleFrameData.getData(), 0, data, destPos, bleFrameData.getData().length);
                    destPos += bleFrameData.getData().length;
                }
                return data;
            }

        }

        return null;
    }
}
